/*
 * Spawns a spinning cloud column at the targeted spot that pulls nearby living entities inward for
 * 3 seconds, then flings and damages them. A per-tick task keeps the angle and tick counters.
 * Every tick it draws the column, and every 5th tick it applies the pull. On the last two of those
 * pulses, the fling replaces the pull.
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

public final class TornadoAbility extends ActiveAbility {

    public TornadoAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "TORNADO"; }
    @Override public String getDisplayName() { return "&f🌪 Tornado"; }
    @Override public String getDescription() { return "Summon a tornado that lifts and scatters enemies."; }

    @Override
    public void execute(Player player, double relicPower) {
        // With no block within 25, the centre is 10 blocks ahead of the player's feet along the
        // look direction.
        Location centre = player.getTargetBlockExact(25) != null
                ? player.getTargetBlockExact(25).getLocation().add(0.5, 0, 0.5)
                : player.getLocation().add(player.getLocation().getDirection().multiply(10));

        double dmg = scale(6, relicPower);
        centre.getWorld().playSound(centre, Sound.ENTITY_ENDER_DRAGON_FLAP, 2f, 1.5f);

        new BukkitRunnable() {
            double angle = 0;
            int tick = 0;

            @Override public void run() {
                // Because of the post-increment, the body runs for tick values 1 through 60 and
                // the task cancels on its 61st run.
                if (tick++ >= 60) { cancel(); return; }

                // Draw tornado particles
                for (int h = 0; h < 8; h++) {
                    // Each of the 8 levels sits 0.5 higher, 0.05 closer in and 0.4 radians further
                    // round. Level 0 is at radius 2.0 on the ground, and level 7 is at radius 1.65
                    // and 3.5 up.
                    double a = angle + h * 0.4;
                    double r = 2.0 - h * 0.05;
                    double x = centre.getX() + r * Math.cos(a);
                    double z = centre.getZ() + r * Math.sin(a);
                    double y = centre.getY() + h * 0.5;
                    centre.getWorld().spawnParticle(Particle.CLOUD,
                            new Location(centre.getWorld(), x, y, z), 1, 0, 0, 0, 0);
                }
                // Turns the whole column 0.5 radians per tick.
                angle += 0.5;

                // Pull entities towards centre and throw them up
                if (tick % 5 == 0) {
                    for (Entity e : centre.getWorld().getNearbyEntities(centre, 4, 5, 4)) {
                        if (e instanceof LivingEntity le && !e.equals(player)) {
                            Vector diff = centre.toVector().subtract(e.getLocation().toVector());
                            // Points toward the centre with 0.6 horizontal and 0.4 upward. An
                            // entity exactly at the centre is sent along +x, because a zero vector
                            // cannot be normalized.
                            Vector pull = (diff.lengthSquared() > 0.0001
                                    ? diff.normalize() : new Vector(1, 0, 0))
                                    .multiply(0.6).setY(0.4);
                            e.setVelocity(pull);
                            // This is true on ticks 55 and 60, so an entity still in range is
                            // flung and damaged on both. The fling overrides the pull just set,
                            // with random x and z each in [-1, 1) and 2.0 upward.
                            if (tick >= 55) {
                                e.setVelocity(new Vector(
                                        (Math.random() - 0.5) * 2, 2.0, (Math.random() - 0.5) * 2));
                                le.damage(dmg, player);
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        Logger.sendActionBar(player, "&f🌪 Tornado summoned!");
    }
}
