/*
 * Starts a repeating task that strikes lightning at random points around the spot where the caster
 * stood when casting, one bolt per run; the action-bar message is sent at once, without waiting
 * for the bolts.
 */
package dev.relics.ability.ultimate;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Lightning Storm.
 *
 * Drops a burst of lightning bolts across a wide area around the player.
 */
public final class LightningStormUltimate extends ActiveAbility {

    public LightningStormUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "LIGHTNING_STORM"; }
    @Override public String getDisplayName() { return "&e⚡ Lightning Storm"; }
    @Override public String getDescription() { return "Rain 20 lightning bolts across a wide area."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location centre = player.getLocation();
        int bolts = Math.max(1, (int) Math.round(scale(20, relicPower)));

        new BukkitRunnable() {
            int count = 0;
            @Override public void run() {
                // Stops on the run after the last bolt: with 20 bolts, runs with count 0 to 19
                // strike and the 21st run, 60 ticks after the cast, cancels the task.
                if (count++ >= bolts) { cancel(); return; }
                double angle = Math.random() * Math.PI * 2;
                // The radius is picked uniformly up to 20 blocks, so strikes land more densely
                // near the centre than at the edge.
                double dist  = Math.random() * 20;
                Location loc = centre.clone().add(
                        Math.cos(angle) * dist, 0, Math.sin(angle) * dist);
                loc.getWorld().strikeLightning(loc);
            }
        }.runTaskTimer(plugin, 0, 3);

        Logger.sendActionBar(player, "&e⚡ Lightning Storm unleashed!");
    }
}
