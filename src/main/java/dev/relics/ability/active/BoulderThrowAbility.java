/*
 * Launches a cobblestone falling block from the player's eyes along their look direction and
 * tracks it with a per-tick task. The task trails block particles behind the boulder. On the first
 * tick a living entity other than the caster is within reach, it damages that entity once, plays
 * impact effects and removes the boulder. The task also ends when the boulder is no longer valid
 * or after 40 ticks, removing any boulder still present.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/** BOULDER_THROW: hurl a falling block that crashes into the target. */
public final class BoulderThrowAbility extends ActiveAbility {

    public BoulderThrowAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BOULDER_THROW"; }
    @Override public String getDisplayName() { return "&8⬤ Boulder Throw"; }
    @Override public String getDescription() { return "Hurl a boulder forward that crashes into your target."; }

    @Override
    public void execute(Player player, double relicPower) {
        // Damage is computed once here and reused by the task, so it doesn't change during flight.
        double dmg = scale(6.0, relicPower);
        FallingBlock boulder = player.getWorld().spawnFallingBlock(
                player.getEyeLocation(), Material.COBBLESTONE.createBlockData());
        // No block drop, no placed block on landing and no vanilla landing damage; only the check
        // below deals damage, so hits are never counted twice.
        boulder.setDropItem(false);
        boulder.setCancelDrop(true);
        boulder.setHurtEntities(false);
        // Uses the full look direction, including pitch, times 1.3, so aiming upward throws the
        // boulder on a higher arc.
        boulder.setVelocity(player.getLocation().getDirection().multiply(1.3));

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_RAVAGER_STEP, 1.5f, 0.6f);

        new BukkitRunnable() {
            int ticks = 0;
            @Override public void run() {
                ticks++;
                // The counter is incremented before this check, so the task runs at most 40 times,
                // about two seconds at 20 ticks per second.
                if (!boulder.isValid() || ticks > 40) {
                    if (boulder.isValid()) boulder.remove();
                    cancel(); return;
                }
                boulder.getWorld().spawnParticle(Particle.BLOCK,
                        boulder.getLocation(), 4, 0.1, 0.1, 0.1, 0,
                        Material.COBBLESTONE.createBlockData());
                // A box of 1.2 blocks in each direction around the boulder serves as its hit area.
                for (Entity e : boulder.getWorld().getNearbyEntities(
                        boulder.getLocation(), 1.2, 1.2, 1.2)) {
                    if (e instanceof LivingEntity le && !e.equals(player)) {
                        le.damage(dmg, player);
                        le.getWorld().spawnParticle(Particle.BLOCK,
                                le.getLocation().add(0, 1, 0), 40, 0.4, 0.4, 0.4, 0.1,
                                Material.COBBLESTONE.createBlockData());
                        le.getWorld().playSound(le.getLocation(),
                                Sound.BLOCK_STONE_BREAK, 1.5f, 0.7f);
                        // Removing the boulder and cancelling on the first hit limits each throw
                        // to a single target, even when several are in reach.
                        boulder.remove();
                        cancel(); return;
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
        Logger.sendActionBar(player, "&8⬤ Boulder Throw!");
    }
}
