/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    /**
     * This stub matches exact names only, unlike Bukkit, whose getPlayer(String) also finds an
     * online player by name prefix.
     */
    public static Player getPlayer(String name) { return server.getPlayerExact(name); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static int broadcastMessage(String msg) { return server.broadcastMessage(msg); }
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
