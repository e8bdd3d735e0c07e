/*
 * Pushes and damages every living entity other than the caster inside a box around the cast point,
 * all at once. It then runs a short timer that draws five growing dirt-particle rings with a roar.
 * The rings are only visuals, because all damage and knockback happen before the timer starts.
 */
package dev.relics.ability.ultimate;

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

/**
 * Tectonic Shift.
 *
 * Causes an earthquake wave to sweep outward, launching all entities inside
 * a 20-block radius away and upward and dealing crushing damage.
 */
public final class TectonicShiftUltimate extends ActiveAbility {

    public TectonicShiftUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "TECTONIC_SHIFT"; }
    @Override public String getDisplayName() { return "&2⚒ Tectonic Shift"; }
    @Override public String getDescription() { return "Trigger a massive earthquake, hurling everything 20 blocks away."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location loc = player.getLocation();
        double   dmg = scale(15.0, relicPower);

        // Immediate wave damage / launch
        for (Entity e : player.getWorld().getNearbyEntities(loc, 20, 10, 20)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                Vector diff = le.getLocation().toVector()
                        .subtract(loc.toVector());
                // The direction runs from the caster to the target and is scaled to length 3, then
                // Y is overwritten with 1.5. A target 3 east and 4 up gives (0.6, 0.8, 0) times 3,
                // then (1.8, 1.5, 0), so a height difference shortens the sideways push. A target
                // at the caster's exact position goes along +X, since normalizing a zero vector
                // would give NaN.
                Vector kb =
                        (diff.lengthSquared() > 0.0001 ? diff.normalize() : new Vector(1,0,0))
                        .multiply(3).setY(1.5);
                le.setVelocity(kb);
                le.damage(dmg, player);
            }
        }

        // Expanding ring wave (visual)
        new BukkitRunnable() {
            int w = 1;
            @Override public void run() {
                // Runs with w from 1 to 5 draw rings of radius 4, 8, 12, 16 and 20 blocks, 36
                // points each and four ticks apart; the sixth run cancels.
                if (w > 5) { cancel(); return; }
                double r = w * 4.0;
                for (int d = 0; d < 360; d += 10) {
                    double rad = Math.toRadians(d);
                    Location ring = loc.clone().add(r * Math.cos(rad), 0, r * Math.sin(rad));
                    ring.getWorld().spawnParticle(Particle.BLOCK, ring, 5, 0, 0.5, 0, 0.05,
                            Material.DIRT.createBlockData());
                }
                loc.getWorld().playSound(loc, Sound.ENTITY_RAVAGER_ROAR, 2f, 0.4f);
                w++;
            }
        }.runTaskTimer(plugin, 0, 4);

        Logger.sendActionBar(player, "&2⚒ Tectonic Shift – the earth tears apart!");
    }
}
