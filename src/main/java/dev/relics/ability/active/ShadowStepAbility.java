/*
 * Teleports the player a short way behind the nearest hostile mob and gives a moment of
 * invisibility. The search runs first; when no mob is in range, the player gets only a message and
 * nothing moves.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import java.util.Comparator;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ShadowStepAbility extends ActiveAbility {

    public ShadowStepAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "SHADOW_STEP"; }
    @Override public String getDisplayName() { return "&8☽ Shadow Step"; }
    @Override public String getDescription() { return "Dash behind the nearest enemy within 15 blocks."; }

    @Override
    public void execute(Player player, double relicPower) {
        // Find nearest monster within 15 blocks
        Optional<Entity> target = player.getWorld().getNearbyEntities(
                        player.getLocation(), 15, 10, 15).stream()
                .filter(e -> e instanceof Monster && !e.equals(player))
                .min(Comparator.comparingDouble(
                        e -> e.getLocation().distanceSquared(player.getLocation())));

        // The candidates are only Monster entities in a box reaching 15 blocks out on x and z and
        // 10 on y. The closest is picked by squared distance, which orders them the same as true
        // distance without a square root.
        if (target.isEmpty()) {
            Logger.send(player, "&8No target nearby.");
            return;
        }

        Entity enemy = target.get();
        // Teleport behind the enemy
        Location behind = enemy.getLocation().clone()
                .subtract(enemy.getLocation().getDirection().multiply(1.5));
        // The point is 1.5 blocks back along the enemy's facing. That facing vector includes
        // pitch, so the height is reset to the enemy's feet level.
        behind.setY(enemy.getLocation().getY());
        behind.setYaw(enemy.getLocation().getYaw() + 180);
        behind.setPitch(0);

        // Departure effects are spawned before the teleport, while player.getLocation still gives
        // the old spot.
        player.getWorld().spawnParticle(Particle.SMOKE, player.getLocation(),
                30, 0.3, 0.5, 0.3, 0.05);
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 0.5f);

        player.teleport(behind);
        // Grants 20 ticks of invisibility with the ambient flag set and particles hidden.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 20, 0, true, false));

        behind.getWorld().spawnParticle(Particle.SMOKE, behind,
                40, 0.3, 0.5, 0.3, 0.05);
        behind.getWorld().playSound(behind, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1.5f);
        Logger.sendActionBar(player, "&8☽ Shadow Step!");
    }
}
