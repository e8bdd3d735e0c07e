/*
 * Gives the caster three strong potion effects that share one duration scaled by relic power,
 * followed by leaf and compost particles, two sounds and an action-bar message; nothing near the
 * caster is affected.
 */
package dev.relics.ability.ultimate;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * ForestGuardianUltimate
 * The user becomes a tree-guardian — they gain massive Resistance,
 * Regeneration and Strength for the duration.
 */
public final class ForestGuardianUltimate extends ActiveAbility {

    public ForestGuardianUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FOREST_GUARDIAN"; }
    @Override public String getDisplayName() { return "&2🌿 Forest Guardian"; }
    @Override public String getDescription() { return "Become a living tree – massive defence and regen for 10 seconds."; }

    @Override
    public void execute(Player player, double relicPower) {
        // 200 ticks is 10 seconds at 20 ticks per second before relic power scaling.
        int duration = (int) Math.round(scale(200, relicPower)); // 10s default

        // Amplifiers are zero-based: 4 is Resistance V, which at 20% per level removes all damage
        // that Resistance applies to in vanilla, 3 is Regeneration IV and 2 is Strength III.
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE,   duration, 4, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, duration, 3, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH,     duration, 2, true, true));

        Location loc = player.getLocation();
        // Both bursts spawn one block above the caster's feet on a clone, leaving loc unchanged
        // for the sounds.
        loc.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                loc.clone().add(0, 1, 0), 200, 2, 2, 2, 0.1);
        loc.getWorld().spawnParticle(Particle.COMPOSTER,
                loc.clone().add(0, 1, 0), 100, 3, 1, 3, 0.05);
        loc.getWorld().playSound(loc,
                Sound.BLOCK_WOOD_PLACE, 3f, 0.3f);
        loc.getWorld().playSound(loc,
                Sound.ENTITY_ELDER_GUARDIAN_AMBIENT, 1f, 0.8f);

        Logger.sendActionBar(player, "&2🌿 Forest Guardian – immovable, unbreakable!");
    }
}
