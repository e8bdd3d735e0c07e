/*
 * Active ability that picks the living entity closest to the caster in a box around them and moves
 * health from it to the caster. The amount drained is capped at the target's current health, and
 * the heal is capped at the caster's max health. Any living entity other than the caster can be
 * chosen, including other players and passive mobs.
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

/**
 * BLOOD_SIPHON — drain 6 HP (scaled by relic power) from the nearest enemy
 * within 8 blocks, healing self for all of it.
 */
public final class BloodSiphonAbility extends ActiveAbility {

    public BloodSiphonAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BLOOD_SIPHON"; }
    @Override public String getDisplayName() { return "&c♥ Blood Siphon"; }
    @Override public String getDescription() { return "Drain the life of the nearest enemy into yourself."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location loc = player.getLocation();
        LivingEntity target = null;
        // Starting at MAX_VALUE means the first candidate always wins. Squared distance gives the
        // same order as real distance without a square root.
        double best = Double.MAX_VALUE;
        // The arguments are half-extents, so the search box is 16 by 8 by 16 blocks centred on the
        // caster.
        for (Entity e : player.getWorld().getNearbyEntities(loc, 8, 4, 8)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                double dist = e.getLocation().distanceSquared(loc);
                if (dist < best) { best = dist; target = le; }
            }
        }
        if (target == null) {
            Logger.sendActionBar(player, "&c♥ Blood Siphon found no prey.");
            return;
        }

        // Example: a scaled drain of 6 against a zombie at 4 HP drains 4. The heal uses this
        // requested amount, not the damage left after the target's armor.
        double drain = Math.min(scale(6.0, relicPower), target.getHealth());
        target.damage(drain, player);
        // Example: 18 HP plus a drain of 4 with a max of 20 gives 20.
        player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + drain));

        target.getWorld().spawnParticle(Particle.CRIT,
                target.getLocation().add(0, 1, 0), 30, 0.3, 0.5, 0.3, 0.1);
        player.getWorld().playSound(loc, Sound.ENTITY_WITCH_DRINK, 1.0f, 0.8f);

        Logger.sendActionBar(player, "&c♥ Blood Siphon! Drained &4"
                + String.format("%.1f", drain) + "&c HP");
    }
}
