/*
 * Drops a magma-block meteor from 30 blocks above the targeted spot and hurts everything near that
 * spot once it comes down. execute spawns the falling block and a per-tick task that trails flame
 * and lava particles behind it. When the falling block stops being valid, the task calls impact at
 * the original target and cancels itself. impact applies damage, fire and knockback from that
 * fixed location, not from the place where the block came down.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public final class MeteorAbility extends ActiveAbility {

    public MeteorAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "METEOR"; }
    @Override public String getDisplayName() { return "&c☄ Meteor"; }
    @Override public String getDescription() { return "Call a fiery meteor on your target."; }

    @Override
    public void execute(Player player, double relicPower) {
        // With no block within 40, the target is a point 40 blocks along the look direction from
        // the eyes, which may be in the air.
        Location target = player.getTargetBlockExact(40) != null
                ? player.getTargetBlockExact(40).getLocation().add(0.5, 0, 0.5)
                : player.getEyeLocation().add(player.getLocation().getDirection().multiply(40));

        World world = target.getWorld();

        // Spawn a falling block meteor 30 blocks up
        FallingBlock meteor = world.spawnFallingBlock(
                target.clone().add(0, 30, 0), Material.MAGMA_BLOCK.createBlockData());
        // Starts the meteor moving downward at 2 blocks per tick instead of falling from rest.
        meteor.setVelocity(new Vector(0, -2, 0));
        meteor.setGravity(true);
        // No item is dropped, no block is placed on landing and the falling block itself does no
        // harm; all damage comes from impact().
        meteor.setDropItem(false);
        meteor.setCancelDrop(true);
        meteor.setHurtEntities(false);

        new BukkitRunnable() {
            @Override public void run() {
                // The block turns invalid once it is removed, which with cancelDrop set happens on
                // landing. impact runs only once because the task cancels straight after it.
                if (!meteor.isValid()) {
                    impact(target, player, relicPower);
                    cancel();
                    return;
                }
                meteor.getWorld().spawnParticle(Particle.FLAME, meteor.getLocation(), 8, 0.1, 0.1, 0.1, 0.05);
                meteor.getWorld().spawnParticle(Particle.LAVA,  meteor.getLocation(), 2, 0, 0, 0, 0);
            }
        }.runTaskTimer(plugin, 0L, 1L);

        world.playSound(target, Sound.ENTITY_BLAZE_SHOOT, 2f, 0.5f);
        Logger.sendActionBar(player, "&c☄ Meteor incoming!");
    }

    private void impact(Location loc, Player caster, double relicPower) {
        World w = loc.getWorld();
        w.spawnParticle(Particle.EXPLOSION_EMITTER, loc, 3, 1, 1, 1, 0);
        w.spawnParticle(Particle.LAVA,  loc, 100, 2, 0.5, 2, 0.2);
        w.spawnParticle(Particle.FLAME, loc, 150, 3, 0.5, 3, 0.1);
        w.playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, 2f, 0.7f);

        double dmg = scale(12, relicPower);
        int    fireTicks = (int) Math.round(scale(100, relicPower));

        // The sizes are half-widths, so entities up to 5 blocks away on x and z and 3 on y are
        // caught, and every living entity except the caster is hit.
        for (Entity e : w.getNearbyEntities(loc, 5, 3, 5)) {
            if (e instanceof LivingEntity le && !e.equals(caster)) {
                le.setFireTicks(fireTicks);
                le.damage(dmg, caster);
                // Pushes away from the impact point. An entity standing exactly on that point is
                // sent along +x, because normalizing a zero-length vector divides by zero. For an
                // entity 3 blocks east on the same level, (3,0,0) normalizes to (1,0,0), scales to
                // (1.5,0,0) and then gets Y 0.5.
                Vector diff = le.getLocation().toVector().subtract(loc.toVector());
                Vector kb = (diff.lengthSquared() > 0.0001 ? diff.normalize() : new Vector(1, 0, 0))
                        .multiply(1.5).setY(0.5);
                le.setVelocity(kb);
            }
        }
    }
}
