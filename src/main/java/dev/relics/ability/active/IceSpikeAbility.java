/*
 * Fires a snowball from the player, overrides its speed, and runs a per-tick task that trails
 * snowflake and snowball particles behind it. The task stops once the snowball is gone or the tick
 * limit is reached.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.scheduler.BukkitRunnable;

/** ICE_SPIKE: fire a snowball projectile trailed by frost particles. */
public final class IceSpikeAbility extends ActiveAbility {

    public IceSpikeAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "ICE_SPIKE"; }
    @Override public String getDisplayName() { return "&b❄ Ice Spike"; }
    @Override public String getDescription() { return "Hurl a frozen spike that slows enemies."; }

    @Override
    public void execute(Player player, double relicPower) {
        // Use a snowball as the projectile visual
        Snowball spike = player.launchProjectile(Snowball.class);
        // Replaces the launch velocity with the look direction times 2.5.
        spike.setVelocity(player.getLocation().getDirection().multiply(2.5));

        // Spawn frost particles as it travels
        new BukkitRunnable() {
            int ticks = 0;
            @Override public void run() {
                // The post-increment compares before counting, so particles spawn on at most 61
                // runs, ticks 0 through 60, and the 62nd run cancels.
                if (!spike.isValid() || ticks++ > 60) { cancel(); return; }
                spike.getWorld().spawnParticle(Particle.SNOWFLAKE,
                        spike.getLocation(), 5, 0.1, 0.1, 0.1, 0.01);
                spike.getWorld().spawnParticle(Particle.ITEM_SNOWBALL,
                        spike.getLocation(), 3, 0.1, 0.1, 0.1, 0);
            }
        }.runTaskTimer(plugin, 0L, 1L);

        player.getWorld().playSound(player.getLocation(),
                Sound.BLOCK_GLASS_BREAK, 1.0f, 1.5f);
        Logger.sendActionBar(player, "&b❄ Ice Spike launched!");
    }
}
