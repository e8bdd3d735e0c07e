/*
 * Runs a timed shockwave centred where the caster stood at cast time. A repeating task fires every
 * 8 ticks. Each run draws a ring of dirt particles, plays a sound, and damages and knocks back
 * other living entities, with the radius growing from 3 to 6 to 9 blocks. The fourth run cancels
 * the task. The roar, the caster's small upward push and the message happen as soon as execute
 * runs, apart from the waves.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/** EARTHQUAKE: ground shakes at the player's position in 3 expanding waves, each dealing AoE damage and knockback. */
public final class EarthquakeAbility extends ActiveAbility {

    public EarthquakeAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "EARTHQUAKE"; }
    @Override public String getDisplayName() { return "&2⚒ Earthquake"; }
    @Override public String getDescription() { return "Stomp the ground, knocking back and damaging enemies in 10 blocks."; }

    @Override
    public void execute(Player player, double relicPower) {
        // The centre is fixed at cast time, so the waves don't follow the caster if they move.
        Location ground = player.getLocation();
        double dmg = scale(4.0, relicPower);

        new BukkitRunnable() {
            int wave = 1;
            @Override public void run() {
                // wave is checked before it is used, so the waves of radius 3, 6 and 9 run and the
                // fourth run only cancels.
                if (wave > 3) { cancel(); return; }
                double radius = wave * 3.0;

                // Ring of particles
                for (int deg = 0; deg < 360; deg += 15) {
                    double rad = Math.toRadians(deg);
                    double x = ground.getX() + radius * Math.cos(rad);
                    double z = ground.getZ() + radius * Math.sin(rad);
                    ground.getWorld().spawnParticle(Particle.BLOCK,
                            new Location(ground.getWorld(), x, ground.getY() + 0.1, z),
                            3, 0, 0.3, 0, 0.05, Material.DIRT.createBlockData());
                }
                ground.getWorld().playSound(ground, Sound.BLOCK_GRAVEL_FALL, 2.0f, 0.5f);

                // Damage + knockback entities within this wave's radius
                for (Entity e : ground.getWorld().getNearbyEntities(ground,
                        radius + 1, 3, radius + 1)) {
                    if (e instanceof LivingEntity le && !e.equals(player)) {
                        le.damage(dmg, player);
                        Vector diff = le.getLocation().toVector()
                                .subtract(ground.toVector());
                        // Knockback points away from the centre. An entity standing exactly on the
                        // centre has no direction to normalize, so it is pushed along +X. The
                        // horizontal push is 1.2, and the vertical part is set to 0.6 after
                        // scaling.
                        Vector kb = (diff.lengthSquared() > 0.0001
                                ? diff.normalize() : new Vector(1,0,0))
                                .multiply(1.2).setY(0.6);
                        le.setVelocity(kb);
                    }
                }
                wave++;
            }
        }.runTaskTimer(plugin, 0L, 8L);

        ground.getWorld().playSound(ground, Sound.ENTITY_RAVAGER_ROAR, 2, 0.6f);
        player.setVelocity(player.getVelocity().add(new Vector(0, 0.3, 0)));
        Logger.sendActionBar(player, "&2⚒ Earthquake!");
    }
}
