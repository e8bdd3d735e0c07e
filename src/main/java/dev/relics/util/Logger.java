package dev.relics.util;

import dev.relics.RelicsOfFate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Thin logging + message-formatting facade. Centralizes the [RelicsOfFate]
 * prefix, & color → § translation, and debug gating so call sites stay clean.
 */
public final class Logger {

    private static final String PREFIX = "[RelicsOfFate] ";

    private Logger() {}

    public static void info(String msg) {
        // The console path keeps colors, while warn and severe strip them for the plain logger.
        Bukkit.getConsoleSender().sendMessage(color(PREFIX + msg));
    }

    public static void warn(String msg) {
        // The message goes through color() first, so both ampersand and section-sign codes are
        // removed.
        RelicsOfFate.getInstance().getLogger().warning(strip(msg));
    }

    public static void severe(String msg) {
        RelicsOfFate.getInstance().getLogger().severe(strip(msg));
    }

    public static void debug(String msg) {
        // The config is read on every call, so a debug toggle takes effect without a restart.
        if (RelicsOfFate.getInstance().getConfigManager().isDebug()) {
            info("&7[DEBUG] " + msg);
        }
    }

    /** Sends a color-translated message to a player with the plugin prefix. */
    public static void send(Player player, String msg) {
        // The configured prefix is added before translation, so it may contain ampersand color
        // codes of its own.
        String prefix = RelicsOfFate.getInstance().getConfigManager().getPrefix();
        player.sendMessage(color(prefix + msg));
    }

    /** Sends a color-translated message without the plugin prefix. */
    public static void sendRaw(Player player, String msg) {
        player.sendMessage(color(msg));
    }

    /** Sends a Title via {@code Player#sendTitle}. */
    public static void sendTitle(Player player, String title, String subtitle,
                                 int fadeIn, int stay, int fadeOut) {
        player.sendTitle(color(title), color(subtitle), fadeIn, stay, fadeOut);
    }

    /** Sends an action-bar message via {@code Player#sendActionBar}. */
    public static void sendActionBar(Player player, String msg) {
        player.sendActionBar(color(msg));
    }

    /** Broadcasts a color-translated message server-wide. */
    public static void broadcast(String msg) {
        Bukkit.broadcastMessage(color(msg));
    }

    /** Replaces &color codes with section-sign color codes. */
    public static String color(String text) {
        // Only ampersand followed by a valid color or format character is converted; any other
        // ampersand is left as it is.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /** Strips all color codes (used for console logs). */
    public static String strip(String text) {
        return ChatColor.stripColor(color(text));
    }
}
