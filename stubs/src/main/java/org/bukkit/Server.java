/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The stand-in server: players, one flat world, recipes, plugins, scheduler and the output. */
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final List<String> output = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String msg) { print("[console] " + msg); }
        public boolean hasPermission(String perm) { return true; }
        public String getName() { return "CONSOLE"; }
    };

    /** Prints one line of output, colour codes stripped, and keeps it for tests. */
    public synchronized void print(String line) {
        String plain = ChatColor.stripColor(line);
        output.add(plain);
        System.out.println(plain);
    }

    public synchronized List<String> getOutput() { return new ArrayList<>(output); }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    public World getWorld() { return world; }
    public CommandSender getConsoleSender() { return console; }

    /** Returns the player known under this name, creating it (offline) on first use. */
    public synchronized Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name, world));
    }

    public synchronized Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    public synchronized Player getPlayer(UUID id) {
        for (Player p : players.values()) if (p.isOnline() && p.getUniqueId().equals(id)) return p;
        return null;
    }

    public synchronized OfflinePlayer getOfflinePlayer(String name) { return player(name); }

    public synchronized Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    public int broadcastMessage(String msg) {
        // Only one console line is printed and no player's sendMessage is called, unlike Bukkit,
        // which sends the message to each player holding the broadcast permission; the count is
        // simply the online players.
        print("[broadcast] " + msg);
        return getOnlinePlayers().size();
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }
}
