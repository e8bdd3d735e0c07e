/*
 * Casts a one-shot freezing burst: each living entity but the caster near them is slowed,
 * weakened, frozen and damaged, then snow particles and a sound play and the caster gains
 * Resistance II for the same scaled duration.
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
 * AbsoluteZeroUltimate
 * Freezes all nearby entities solid for 5 seconds.
 * Applies Slowness 255, Weakness 255 and full freeze ticks, plus damage.
 */
public final class AbsoluteZeroUltimate extends ActiveAbility {

    public AbsoluteZeroUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "ABSOLUTE_ZERO"; }
    @Override public String getDisplayName() { return "&b❄ Absolute Zero"; }
    @Override public String getDescription() { return "Freeze every nearby entity solid for 5 seconds."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location loc = player.getLocation();
        double   dmg = scale(10.0, relicPower);
        int      duration = (int) Math.round(scale(100, relicPower)); // 5s base, scaled by relic power

        // Half-extents 12, 8, 12 make a 24 by 16 by 24 block box centred on the caster.
        for (Entity e : player.getWorld().getNearbyEntities(loc, 12, 8, 12)) {
            // Skips items and other non-living entities and never hits the caster.
            if (!(e instanceof LivingEntity le) || e.equals(player)) continue;

            // Freeze them
            le.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS,    duration, 255, true, false));
            le.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,    duration, 255, true, false));
            // Setting freeze ticks to the maximum gives the full frozen state at once rather than
            // building it up.
            le.setFreezeTicks(le.getMaxFreezeTicks()); // full freeze (powder snow visual)
            le.damage(dmg, player);
        }

        // Cloned so loc itself stays at the caster's feet for the sound below; 500 flakes spread
        // 8, 2, 8 around a point one block up.
        loc.getWorld().spawnParticle(Particle.SNOWFLAKE,
            loc.clone().add(0, 1, 0), 500, 8, 2, 8, 0.1);
        loc.getWorld().playSound(loc,
                Sound.BLOCK_POWDER_SNOW_FALL, 3f, 0.3f);

        // Player gets Resistance while ultimate active
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.RESISTANCE, duration, 1, true, true));

        Logger.sendActionBar(player, "&b❄ Absolute Zero!");
    }
}
