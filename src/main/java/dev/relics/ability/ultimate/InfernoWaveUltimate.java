/*
 * Deals an area blast when cast: every living entity other than the caster inside a box around the
 * caster is set on fire and damaged, then flame and lava particles and a sound play, and the
 * caster gains Strength. Damage, burn time and buff length all pass through the inherited scale
 * with relicPower, so a stronger relic changes all three together.
 */
package dev.relics.ability.ultimate;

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

/**
 * The Inferno Wave.
 *
 * Blasts fire around the player, igniting and damaging
 * all nearby living entities.  Also grants the caster a Strength buff.
 */
public final class InfernoWaveUltimate extends ActiveAbility {

    public InfernoWaveUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "INFERNO_WAVE"; }
    @Override public String getDisplayName() { return "&c🔥 Inferno Wave"; }
    @Override public String getDescription() { return "Ignite and damage all entities within 15 blocks."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location loc     = player.getLocation();
        double   dmg     = scale(20.0, relicPower);
        int      fireTicks = (int) Math.round(scale(200.0, relicPower)); // 200 ticks (10 s) before scaling

        // The search is a box reaching 15 blocks on each horizontal side but only 8 up and down,
        // so its corners reach about 21 blocks away horizontally.
        for (Entity e : player.getWorld().getNearbyEntities(loc, 15, 8, 15)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.setFireTicks(fireTicks);
                le.damage(dmg, player);
            }
        }

        // Flame and lava particles
        loc.getWorld().spawnParticle(Particle.FLAME, loc.clone().add(0, 1, 0), 300, 8, 1, 8, 0.3);
        loc.getWorld().spawnParticle(Particle.LAVA,  loc.clone().add(0, 1, 0), 50,  5, 1, 5, 0.1);
        loc.getWorld().playSound(loc, Sound.ENTITY_BLAZE_DEATH, 3f, 0.6f);

        // Amplifier 2 is Strength III, since amplifiers count from zero; the buff lasts the same
        // scaled 200 ticks as the burn.
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH,
                (int) Math.round(scale(200.0, relicPower)), 2, true, true));

        Logger.sendActionBar(player, "&c🔥 Inferno Wave!");
    }
}
