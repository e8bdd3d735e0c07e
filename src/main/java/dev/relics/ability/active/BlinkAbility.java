/*
 * Implements a short-range teleport. execute asks safeDest for a target, plays portal effects and
 * a sound at the start point, moves the player, then repeats the effects at the destination and
 * shows an action-bar message. safeDest steps one block at a time along the player's horizontal
 * facing and keeps the last step whose feet and head blocks are both passable.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * BLINK — teleport forward up to 20 blocks, stopping at the last safe air spot.
 */
public final class BlinkAbility extends ActiveAbility {

    public BlinkAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BLINK"; }
    @Override public String getDisplayName() { return "&5✦ Blink"; }
    @Override public String getDescription() { return "Teleport forward up to 20 blocks."; }

    @Override
    public void execute(Player player, double relicPower) {
        // Kept as a separate copy of the starting spot so the departure effects have their own
        // location.
        Location origin = player.getLocation().clone();
        Location dest   = safeDest(player, 20);

        origin.getWorld().spawnParticle(Particle.PORTAL, origin, 60, 0.3, 1.0, 0.3, 0.1);
        origin.getWorld().playSound(origin, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.2f);

        player.teleport(dest);

        dest.getWorld().spawnParticle(Particle.PORTAL, dest, 80, 0.5, 1.0, 0.5, 0.2);
        dest.getWorld().spawnParticle(Particle.REVERSE_PORTAL, dest, 30, 0.3, 1.0, 0.3, 0.05);
        dest.getWorld().playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 0.8f);

        Logger.sendActionBar(player, "&5✦ Blink!");
    }

    /** Walks forward until a solid block blocks movement, returns last passable location. */
    private Location safeDest(Player player, int range) {
        Vector horizontal = player.getLocation().getDirection().setY(0);
        // Pitch is dropped so the blink stays level. When the player looks almost straight up or
        // down, the horizontal part is near zero and can't be normalized, so the fallback
        // direction (0, 0, -1) is used instead.
        Vector dir = horizontal.lengthSquared() > 0.0001
                ? horizontal.normalize()
                : player.getLocation().getDirection().setY(0).setX(0).setZ(-1);

        Location best = player.getLocation();
        // Example: with a wall 5 blocks ahead, steps 1 to 4 pass, step 5 breaks the loop, and the
        // player lands 4 blocks forward. If step 1 is blocked, the player stays where they are.
        for (int i = 1; i <= range; i++) {
            Location check = player.getLocation().clone()
                    .add(dir.clone().multiply(i));
            if (!check.getBlock().isPassable() || !check.clone().add(0,1,0).getBlock().isPassable()) break;
            best = check;
        }
        // Facing is copied back so the player keeps their view after the teleport.
        best.setYaw(player.getLocation().getYaw());
        best.setPitch(player.getLocation().getPitch());
        return best;
    }
}
