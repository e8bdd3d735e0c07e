package dev.relics.util;

import dev.relics.model.Relic;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class TabListUtil {

    private TabListUtil() {}

    /** Sets the player list name prefixed with a reset and the relic's color code. */
    public static void apply(Player player, Relic relic) {
        // A null relic clears any earlier prefix instead of leaving a stale color.
        if (relic == null) {
            reset(player);
            return;
        }
        // RESET comes first: a RESET after the color would cancel it and leave the name plain.
        // The prefix is translated again, which leaves it unchanged.
        String prefix = ChatColor.RESET + "" + relic.getColor();
        player.setPlayerListName(Logger.color(prefix) + player.getName());
    }

    /** Resets the player list name to plain. */
    public static void reset(Player player) {
        player.setPlayerListName(player.getName());
    }
}
