/*
 * Damages and ignites every other living entity in a box of 5 by 3 by 5 blocks around the caster,
 * then gives the caster Regeneration and plays flame effects. Damage, burn time and regeneration
 * time are all derived from relicPower through the inherited scale call.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** EMBER_BURST: erupt in embers, burning nearby enemies and granting self regeneration — scales with relic power. */
public final class EmberBurstAbility extends ActiveAbility {

    public EmberBurstAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "EMBER_BURST"; }
    @Override public String getDisplayName() { return "&6✦ Ember Burst"; }
    @Override public String getDescription() { return "Erupt in embers, burning nearby enemies and regenerating your health."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(3.0, relicPower);
        // Both durations have a floor of 20 ticks (one second), so low relic power still gives a
        // visible effect. They use the same base of 60, so they always match.
        int fireTicks = (int) Math.max(20, scale(60, relicPower));
        int regenTicks = (int) Math.max(20, scale(60, relicPower));

        Location loc = player.getLocation();
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 5, 3, 5)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.damage(dmg, player);
                // Taking the max keeps any longer burn already on the target instead of shortening
                // it.
                le.setFireTicks(Math.max(le.getFireTicks(), fireTicks));
            }
        }

        player.addPotionEffect(new PotionEffect(
                PotionEffectType.REGENERATION, regenTicks, 1, false, true));

        loc.getWorld().spawnParticle(Particle.FLAME, loc.clone().add(0, 1, 0), 100, 2, 1, 2, 0.05);
        loc.getWorld().spawnParticle(Particle.LAVA, loc.clone().add(0, 1, 0), 15, 1.5, 0.5, 1.5, 0);
        loc.getWorld().playSound(loc, Sound.ITEM_FIRECHARGE_USE, 1.5f, 1.2f);
        loc.getWorld().playSound(loc, Sound.ENTITY_BLAZE_AMBIENT, 1.0f, 1.0f);
        Logger.sendActionBar(player, "&6✦ Ember Burst!");
    }
}
