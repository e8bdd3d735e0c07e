/*
 * Runs a per-tick task around the cast position, which is fixed at cast time: it pulls nearby
 * living entities inward for 2 seconds, then on its final run flings and damages those closer in
 * and cancels itself.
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
 * BlackHoleUltimate
 * Creates a gravity well that pulls all entities in radius toward the player
 * over 2 seconds, then blasts them away with explosion force.
 */
public final class BlackHoleUltimate extends ActiveAbility {

    public BlackHoleUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BLACK_HOLE"; }
    @Override public String getDisplayName() { return "&5🌀 Black Hole"; }
    @Override public String getDescription() { return "Pull all nearby entities in, then blast them away."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location centre = player.getLocation();
        double   dmg    = scale(18.0, relicPower);

        // Pull phase – run for 2 seconds
        new BukkitRunnable() {
            // Counts runs: runs 0 to 39 pull, and the 41st run (tick 40) blasts, so the blast
            // lands about 40 ticks after the cast.
            int tick = 0;
            @Override public void run() {
                if (tick++ >= 40) {
                    // Blast phase
                    for (Entity e : centre.getWorld().getNearbyEntities(centre, 10, 8, 10)) {
                        if (!(e instanceof LivingEntity le) || e.equals(player)) continue;
                        Vector diff = le.getLocation().toVector()
                                        .subtract(centre.toVector());
                        // An entity exactly at the centre has no direction to normalize, so it is
                        // pushed along +X instead of getting a NaN velocity.
                        Vector away = diff.lengthSquared() > 0.0001
                                ? diff.normalize() : new Vector(1, 0, 0);
                        // Horizontal speed up to 3 along the outward direction, then Y forced to 1
                        // so targets are also thrown upward.
                        le.setVelocity(away.multiply(3).setY(1));
                        le.damage(dmg, player);
                    }
                    centre.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER,
                        centre, 5, 3, 3, 3, 0);
                    centre.getWorld().playSound(centre,
                        Sound.ENTITY_GENERIC_EXPLODE, 3f, 0.3f);
                    cancel();
                    return;
                }

                // Pull living entities toward centre
                for (Entity e : centre.getWorld().getNearbyEntities(centre, 15, 10, 15)) {
                    // The pull box (15, 10, 15 half-extents) is larger than the blast box (10, 8,
                    // 10), so pulled entities that stay outside the smaller box take no damage.
                    if (!(e instanceof LivingEntity) || e.equals(player)) continue;
                    Vector diff = centre.toVector().subtract(e.getLocation().toVector());
                    Vector pull = diff.lengthSquared() > 0.0001
                            ? diff.normalize() : new Vector(1, 0, 0);
                    // Replaces the entity's velocity each tick with 0.8 toward the centre rather
                    // than adding to it.
                    e.setVelocity(pull.multiply(0.8));
                }

                centre.getWorld().spawnParticle(Particle.PORTAL,
                        centre, 80, 5, 3, 5, 0.5);
                centre.getWorld().playSound(centre,
                        Sound.BLOCK_PORTAL_AMBIENT, 0.5f, 0.3f);
            }
        }.runTaskTimer(plugin, 0L, 1L);

        Logger.sendActionBar(player, "&5🌀 Black Hole!");
    }
}
