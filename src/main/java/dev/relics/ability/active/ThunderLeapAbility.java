/*
 * Launches the player along their look direction and, on landing or after about a second, damages
 * living entities around the landing spot. execute sets the velocity at once and starts a per-tick
 * task. That task keeps its own tick count and airborne flag, does the damage once and then
 * cancels.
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

public final class ThunderLeapAbility extends ActiveAbility {

    public ThunderLeapAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "THUNDER_LEAP"; }
    @Override public String getDisplayName() { return "&e⚡ Thunder Leap"; }
    @Override public String getDescription() { return "Launch yourself forward and shock nearby enemies where you land."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(3.0, relicPower);
        Vector dir = player.getLocation().getDirection().normalize();
        // Horizontal speed is the look vector times 1.6, but the vertical part is always replaced
        // by 0.6. Looking straight up therefore gives lift with no forward motion.
        player.setVelocity(dir.multiply(1.6).setY(0.6));
        player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, player.getLocation(), 40, 0.3, 0.3, 0.3, 0.2);
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1f, 1.5f);

        // Delayed landing damage
        new BukkitRunnable() {
            int ticks = 0;
            boolean airborne = false;
            @Override public void run() {
                ticks++;
                // The location is read each tick, so the shock is centred where the player is on
                // the tick it fires, not where the leap began.
                Location loc = player.getLocation();
                loc.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, loc, 5, 0.2, 0.1, 0.2, 0.05);
                if (!player.isOnGround()) airborne = true;
                // Fires on landing or after 20 ticks, whichever comes first, and only once because
                // the task cancels itself. Landing counts only after the player has left the
                // ground, so a first tick still on the ground does not fire it at the cast spot.
                if ((airborne && player.isOnGround()) || ticks > 20) {
                    // The box reaches 4 blocks out on x and z and 3 on y. Since ticks are counted
                    // from 1, the timeout fires on tick 21 at the latest.
                    for (Entity e : loc.getWorld().getNearbyEntities(loc, 4, 3, 4)) {
                        if (e instanceof LivingEntity le && !e.equals(player)) {
                            le.damage(dmg, player);
                            le.getWorld().spawnParticle(Particle.ELECTRIC_SPARK,
                                    le.getLocation().add(0,1,0), 15, 0.2, 0.4, 0.2, 0.1);
                        }
                    }
                    loc.getWorld().playSound(loc, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1f, 1.8f);
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        Logger.sendActionBar(player, "&e⚡ Thunder Leap!");
    }
}
