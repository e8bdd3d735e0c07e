/*
 * Runs a 100-tick task around the cast position: each run draws a widening, rising ring of clouds,
 * every third run throws and damages nearby living entities, and every twentieth run plays a
 * wing-flap sound. Damage per hit is fixed at cast time.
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * HurricaneUltimate
 * Summons a spinning hurricane that lifts all nearby entities up,
 * tosses them around, and repeatedly damages them.
 */
public final class HurricaneUltimate extends ActiveAbility {

    public HurricaneUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "HURRICANE"; }
    @Override public String getDisplayName() { return "&f🌪 Hurricane"; }
    @Override public String getDescription() { return "Summon a hurricane that flings everyone skyward."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location centre = player.getLocation();
        double   dmg    = scale(3.0, relicPower);

        new BukkitRunnable() {
            double angle = 0;
            int    tick  = 0;

            @Override public void run() {
                // tick is incremented before use, so the body sees 1 to 100 and the 101st run
                // cancels.
                if (tick++ >= 100) { cancel(); return; } // 5 second hurricane

                // Radius grows 0.2 per tick: 2.2 at tick 1, 22 at tick 100.
                double r = 2.0 + (tick * 0.2);
                // Particle spiral
                for (int i = 0; i < 12; i++) {
                    // Twelve points spaced pi/6 (30 degrees) apart close a full circle; the ring
                    // also rises 0.1 block per tick, reaching 10 blocks.
                    double a = angle + (i * (Math.PI / 6));
                    double x = centre.getX() + r * Math.cos(a);
                    double z = centre.getZ() + r * Math.sin(a);
                    centre.getWorld().spawnParticle(Particle.CLOUD,
                            new Location(centre.getWorld(), x, centre.getY() + tick * 0.1, z),
                            1, 0, 0, 0, 0);
                }
                angle += 0.3;

                // Every 3 ticks, lift and toss nearby entities
                if (tick % 3 == 0) {
                    // Runs on ticks 3, 6, ... 99, which is 33 pulses, so an entity kept in range
                    // can take dmg up to 33 times. The box is square, with half-width r + 2.
                    for (Entity e : centre.getWorld().getNearbyEntities(centre, r + 2, 10, r + 2)) {
                        if (!(e instanceof LivingEntity le) || e.equals(player)) continue;

                        // Lift upwards with a random sideways push
                        Vector velocity = new Vector(
                                (Math.random() - 0.5) * 1.5,
                                0.5 + tick * 0.015,
                                (Math.random() - 0.5) * 1.5
                        );
                        // Sideways speed is random in -0.75 to 0.75; upward speed climbs from
                        // 0.545 at tick 3 to 1.985 at tick 99.
                        le.setVelocity(velocity);
                        le.damage(dmg, player);
                    }
                }

                if (tick % 20 == 0) {
                    centre.getWorld().playSound(centre,
                            Sound.ENTITY_ENDER_DRAGON_FLAP, 1.5f, 1.2f);
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        Logger.sendActionBar(player, "&f🌪 Hurricane! None can stand before you!");
    }
}
