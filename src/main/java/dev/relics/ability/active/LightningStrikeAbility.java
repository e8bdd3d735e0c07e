/*
 * Calls a short series of lightning bolts down on the block the player is looking at, up to 30
 * blocks away. execute finds the spot once through raycastTarget. A repeating task then strikes
 * around that fixed spot every 5 ticks, so moving after the cast does not move the bolts, and it
 * stops once the strike count is reached.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public final class LightningStrikeAbility extends ActiveAbility {

    public LightningStrikeAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "LIGHTNING_STRIKE"; }
    @Override public String getDisplayName() { return "&e⚡ Lightning Strike"; }
    @Override public String getDescription() { return "Call lightning down on your target (30 blocks)."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location target = raycastTarget(player, 30);
        // There is always at least one strike, because the scaled value is rounded and then
        // floored at 1: 2.5 gives 3, and 0.4 rounds to 0 and is lifted to 1.
        int strikes = Math.max(1, (int) Math.round(scale(3.0, relicPower)));

        new BukkitRunnable() {
            int i = 0;
            @Override public void run() {
                // The count is checked before striking, so with 3 strikes the bolts fall at ticks
                // 0, 5 and 10, and the task cancels itself on its fourth run at tick 15.
                if (i >= strikes) { cancel(); return; }
                // Each bolt lands up to one block off the target on x and z, with each offset in
                // [-1, 1).
                double ox = (Math.random() - 0.5) * 2;
                double oz = (Math.random() - 0.5) * 2;
                Location loc = target.clone().add(ox, 0, oz);
                loc.getWorld().strikeLightning(loc);
                loc.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, loc, 50, 1, 2, 1, 0.1);
                loc.getWorld().playSound(loc, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.5f, 0.8f);
                i++;
            }
        }.runTaskTimer(plugin, 0L, 5L);

        Logger.sendActionBar(player, "&e⚡ Lightning Strike!");
    }

    private Location raycastTarget(Player p, int range) {
        Location eye = p.getEyeLocation();
        Vector dir = eye.getDirection().normalize();
        // Steps one block at a time along the look direction and returns the first point inside a
        // non-passable block; that point is not snapped to the block centre.
        for (int i = 1; i <= range; i++) {
            Location check = eye.clone().add(dir.clone().multiply(i));
            if (!check.getBlock().isPassable()) return check;
        }
        // When nothing solid is within range, the target is the point at full range, which may be
        // in open air.
        return eye.clone().add(dir.multiply(range));
    }
}
