/*
 * Launches the caster forward, then runs a per-tick task that trails flames at the caster's
 * current position and damages and ignites other living entities within 1.5 blocks. Damage and
 * burn length are computed from relicPower once at cast time and reused on every tick of the task.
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/** FLAME_DASH: dash forward and ignite enemies along the dash — scales with relic power. */
public final class FlameDashAbility extends ActiveAbility {

    public FlameDashAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FLAME_DASH"; }
    @Override public String getDisplayName() { return "&6➳ Flame Dash"; }
    @Override public String getDescription() { return "Dash forward through a trail of fire, burning enemies in your path."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(3.0, relicPower);
        int fireTicks = (int) Math.max(20, scale(60, relicPower));

        // The look vector is scaled by 1.4, then its vertical part is replaced with 0.25, so the
        // dash always lifts slightly. Aiming steeply up or down shortens the forward part.
        Vector dir = player.getLocation().getDirection().normalize();
        player.setVelocity(dir.multiply(1.4).setY(0.25));
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 1.5f, 0.8f);

        // Damage entities around the player for 13 ticks while dashing
        new BukkitRunnable() {
            int ticks = 0;
            @Override public void run() {
                ticks++;
                // The position is read each tick so the damage area follows the player through the
                // dash.
                Location loc = player.getLocation();
                loc.getWorld().spawnParticle(Particle.FLAME, loc, 12, 0.3, 0.2, 0.3, 0.02);
                for (Entity e : loc.getWorld().getNearbyEntities(loc, 1.5, 1.5, 1.5)) {
                    // An entity that stays in range is damaged on every tick it is found, not once
                    // per dash.
                    if (e instanceof LivingEntity le && !e.equals(player)) {
                        le.damage(dmg, player);
                        // Taking the max keeps any longer burn already on the target.
                        le.setFireTicks(Math.max(le.getFireTicks(), fireTicks));
                    }
                }
                if (ticks > 12) { cancel(); }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        Logger.sendActionBar(player, "&6➳ Flame Dash!");
    }
}
