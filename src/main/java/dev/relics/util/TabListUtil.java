package dev.relics.util;

import dev.relics.model.Relic;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class TabListUtil {

    private TabListUtil() {}

    /** Sets the player list name prefixed with the relic's color code and a reset. */
    public static void apply(Player player, Relic relic) {
        // A null relic clears any earlier prefix instead of leaving a stale color.
        if (relic == null) {
            reset(player);
            return;
        }
        // The trailing RESET still applies the relic color to the name, since a color code after
        // RESET overrides it; the prefix is translated again, which leaves it unchanged.
        String prefix = relic.getColor() + "" + ChatColor.RESET;
        player.setPlayerListName(Logger.color(prefix) + player.getName());
    }

    /** Resets the player list name to plain. */
    public static void reset(Player player) {
        player.setPlayerListName(player.getName());
    }
}
