/*
 * Strikes only the living entities in a 6 by 3 by 6 box that lie roughly in front of the caster.
 * Each one is damaged and thrown along the caster's look direction, and the caster then gains
 * Speed. The front test compares the unit vector toward each entity with the normalized look
 * vector.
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
import org.bukkit.util.Vector;

/** GUST_STEP: blast enemies in front of you away and gain a speed burst — scales with relic power. */
public final class GustStepAbility extends ActiveAbility {

    public GustStepAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "GUST_STEP"; }
    @Override public String getDisplayName() { return "&f≋ Gust Step"; }
    @Override public String getDescription() { return "Blast enemies in front of you away and gain a burst of speed."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(2.0, relicPower);
        int speedTicks = (int) Math.max(20, scale(60, relicPower));

        Location loc = player.getLocation();
        // dir keeps the pitch, so both the front test and the knockback depend on where the player
        // looks vertically.
        Vector dir = loc.getDirection().normalize();
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 6, 3, 6)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                Vector toEntity = le.getLocation().toVector().subtract(loc.toVector());
                // An entity at exactly the caster's position has no direction and is skipped.
                if (toEntity.lengthSquared() < 0.0001) continue;
                toEntity.normalize();
                // A dot product of at least 0.4 keeps targets within about 66 degrees of the look
                // direction. For example, an entity directly to the side gives 0 and is skipped.
                if (toEntity.dot(dir) < 0.4) continue;

                le.damage(dmg, player);
                // Every entity hit gets the same push: 1.6 along the look direction with the
                // vertical part set to 0.5, wherever it stands.
                Vector kb = dir.clone().multiply(1.6).setY(0.5);
                le.setVelocity(kb);
            }
        }

        // Amplifier 2 is Speed III, lasting at least 20 ticks.
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.SPEED, speedTicks, 2, false, true));

        loc.getWorld().spawnParticle(Particle.CLOUD,
                loc.clone().add(dir.clone().multiply(2)), 60, 1.5, 0.5, 1.5, 0.05);
        loc.getWorld().playSound(loc, Sound.ITEM_ELYTRA_FLYING, 1.5f, 1.2f);
        Logger.sendActionBar(player, "&f≋ Gust Step!");
    }
}
