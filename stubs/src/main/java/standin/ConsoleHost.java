/* Stand-in console host (not a Minecraft server): starts the plug-in on the stand-in API and runs console lines. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleHost {
    static {
        // With one core to spare the common pool would run CompletableFuture work on untracked
        // threads; with parallelism >= 2 awaitQuiescence can wait for it.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "4");
    }

    private final Server server = new Server();
    private final JavaPlugin plugin;
    /** Names that have joined, kept across restarts as a server's player data would be. */
    private final File knownPlayers;
    /** Wall-clock length of a tick: 50 ms on the console as on a real server, 0 unless set. */
    private long tickMillis;

    /** Loads plugin.yml from the classpath and enables its main class with a data folder under serverFolder. */
    public ConsoleHost(File serverFolder) throws Exception {
        Bukkit.setServer(server);
        knownPlayers = new File(serverFolder, "known-players.txt");
        if (knownPlayers.exists()) {
            for (String name : Files.readAllLines(knownPlayers.toPath())) server.player(name).setPlayedBefore(true);
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        String text;
        try (InputStream in = cl.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml is not on the classpath");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new StringReader(text));
        PluginDescriptionFile desc = new PluginDescriptionFile(yml);
        // Permission names hold dots, so they are read from the plain YAML, not by path.
        Map<?, ?> perms = (Map<?, ?>) new Yaml().<Map<?, ?>>load(text).get("permissions");
        if (perms != null) perms.forEach((name, def) -> server.getPluginManager().setPermissionDefault(
                String.valueOf(name), String.valueOf(((Map<?, ?>) def).get("default"))));
        // Reports PlaceholderAPI as enabled with no such plugin loaded, so a check for it by name
        // succeeds.
        server.getPluginManager().addPlugin(new Plugin() {
            public String getName() { return "PlaceholderAPI"; }
            public boolean isEnabled() { return true; }
        });
        plugin = (JavaPlugin) Class.forName(desc.getMain(), true, cl).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getLogger(desc.getName());
        logger.setUseParentHandlers(false);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        // Prints "[LEVEL] message"; a server's plugin logger also puts the plugin name in front.
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) { server.print("[" + r.getLevel() + "] " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        plugin.init(desc, new File(serverFolder, "plugins/" + desc.getName()), logger);
        server.getPluginManager().addPlugin(plugin);
        plugin.setEnabled(true);
        settle();
    }

    public Server getServer() { return server; }
    public void setTickMillis(long ms) { tickMillis = ms; }
    public JavaPlugin getPlugin() { return plugin; }

    /** Waits for background work, then runs the main-thread tasks that are due. */
    public void settle() {
        for (int i = 0; i < 3; i++) {
            server.getScheduler().awaitAsync();
            server.getScheduler().runDue();
        }
    }

    /** Runs one console line; returns false after stop. */
    public boolean run(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "relic", "/relic" -> command(server.getConsoleSender(), w, 1);
                case "join" -> {
                    Player p = server.player(w[1]);
                    p.setOnline(true);
                    server.getPluginManager().callEvent(new PlayerJoinEvent(p));
                    if (!p.hasPlayedBefore()) remember(p);
                }
                case "quit" -> {
                    Player p = online(w[1]);
                    server.getPluginManager().callEvent(new PlayerQuitEvent(p));
                    p.setOnline(false);
                }
                case "status" -> {
                    if (w[1].equals("zombie")) {
                        for (Entity e : server.getWorld().getEntities()) if (e instanceof Zombie z) {
                            server.print(String.format("[zombie status] health %.1f/%.1f at %s",
                                    z.getHealth(), z.getMaxHealth(), z.getLocation()));
                        }
                        return settled();
                    }
                    Player p = online(w[1]);
                    StringBuilder fx = new StringBuilder();
                    for (PotionEffect e : p.getActivePotionEffects()) {
                        fx.append(' ').append(e.getType()).append(' ').append(e.getAmplifier() + 1);
                    }
                    server.print(String.format("[%s status] health %.1f/%.1f, food %d, effects:%s, list name %s",
                            p.getName(), p.getHealth(), p.getMaxHealth(), p.getFoodLevel(),
                            fx.length() == 0 ? " none" : fx, p.getPlayerListName()));
                }
                case "inv" -> {
                    Player p = online(w[1]);
                    print(p, p.getInventory(), p.getInventory().getHeldItemSlot());
                }
                case "hold" -> online(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                case "sneak" -> online(w[1]).setSneaking(w[2].equals("on"));
                case "rightclick" -> {
                    Player p = online(w[1]);
                    ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
                    server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held, EquipmentSlot.HAND));
                }
                case "swap" -> {
                    Player p = online(w[1]);
                    PlayerInventory inv = p.getInventory();
                    ItemStack main = inv.getItem(inv.getHeldItemSlot()), off = inv.getItem(40);
                    PlayerSwapHandItemsEvent e = new PlayerSwapHandItemsEvent(p, off, main);
                    server.getPluginManager().callEvent(e);
                    if (!e.isCancelled()) { inv.setItemInMainHand(off); inv.setItemInOffHand(main); }
                }
                case "spawn" -> {
                    if (!w[1].equals("zombie")) throw new UsageException();
                    Location eye = online(w[2]).getLocation();
                    Vector ahead = eye.getDirection().setY(0).normalize().multiply(3);
                    Zombie z = server.getWorld().spawn(eye.add(ahead), Zombie.class);
                    server.print("[world] zombie at " + z.getLocation());
                }
                case "attack" -> {
                    Player attacker = online(w[1]);
                    LivingEntity victim = w[2].equals("zombie") ? nearestZombie(attacker) : online(w[2]);
                    // Always 4 damage; on a server, the held item sets it.
                    victim.damage(4, attacker);
                }
                case "damage" -> {
                    Player p = online(w[1]);
                    p.hurt(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()),
                            Double.parseDouble(w[3])));
                }
                case "hunger" -> {
                    Player p = online(w[1]);
                    // Food drops by exactly one per line; on a server it falls with exhaustion.
                    FoodLevelChangeEvent e = new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1));
                    server.getPluginManager().callEvent(e);
                    if (!e.isCancelled()) p.setFoodLevel(e.getFoodLevel());
                }
                case "kill" -> online(w[1]).kill(w.length > 3 && w[2].equals("by") ? online(w[3]) : null);
                case "mine" -> {
                    Player p = online(w[1]);
                    Block block = p.getLocation().add(0, -1, 0).getBlock();
                    BlockBreakEvent e = new BlockBreakEvent(block, p);
                    server.getPluginManager().callEvent(e);
                    if (!e.isCancelled()) block.setType(Material.AIR);
                }
                case "move" -> {
                    Player p = online(w[1]);
                    Location to = p.getLocation().add(Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
                    PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
                    server.getPluginManager().callEvent(e);
                    if (!e.isCancelled()) p.teleport(to);
                }
                case "craft" -> craft(online(w[1]), w[2]);
                case "click" -> {
                    Player p = online(w[1]);
                    if (p.getOpenInventory() == null) throw new UsageException();
                    InventoryClickEvent e = new InventoryClickEvent(p, p.getOpenInventory(), Integer.parseInt(w[2]));
                    server.getPluginManager().callEvent(e);
                    if (e.isCancelled()) server.print("[" + p.getName() + " click] cancelled");
                }
                case "view" -> {
                    Player p = online(w[1]);
                    if (p.getOpenInventory() == null) throw new UsageException();
                    print(p, p.getOpenInventory(), -1);
                }
                case "op" -> server.player(w[1]).setOp(true);
                case "as" -> command(online(w[1]), w, 3);
                case "tab" -> {
                    String[] args = Arrays.copyOfRange(w, 3, w.length);
                    if (line.endsWith(" ")) args = append(args);
                    server.print("[" + w[1] + " tab] " + String.join(", ", relic().complete(online(w[1]), args)));
                }
                // Time moves only on this line; a real server ticks by itself, twenty times a
                // second.
                case "tick" -> {
                    for (int i = 0, n = Integer.parseInt(w[1]); i < n; i++) {
                        server.getScheduler().tick();
                        server.getWorld().tick();
                        server.getScheduler().awaitAsync();
                        pause();
                    }
                }
                case "papi" -> server.print("[papi] " + PlaceholderAPI.setPlaceholders(
                        server.player(w[1]), line.trim().split(" +", 3)[2]));
                case "stop" -> {
                    plugin.setEnabled(false);
                    settle();
                    return false;
                }
                default -> usage();
            }
        } catch (RuntimeException e) {
            if (e instanceof ArrayIndexOutOfBoundsException || e instanceof NumberFormatException
                    || e instanceof UsageException) usage();
            else throw e;
        }
        return settled();
    }

    private void pause() {
        try {
            Thread.sleep(tickMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean settled() {
        settle();
        return true;
    }

    /** Prints an inventory: its title, then each filled slot with material, name and lore. */
    private void print(Player p, Inventory inv, int held) {
        String tag = "[" + p.getName() + (held < 0 ? " view] " : " inv] ");
        server.print(tag + inv.getTitle());
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            StringBuilder line = new StringBuilder(tag + (i == held ? "*" : "") + i + ": " + item.getType());
            if (item.getAmount() > 1) line.append(" x").append(item.getAmount());
            if (meta != null && meta.hasDisplayName()) line.append(" \"").append(meta.getDisplayName()).append('"');
            if (meta != null && meta.hasLore()) for (String l : meta.getLore()) if (!l.isEmpty()) line.append(" | ").append(l);
            server.print(line.toString());
        }
    }

    private void remember(Player p) {
        p.setPlayedBefore(true);
        try {
            knownPlayers.getParentFile().mkdirs();
            Files.writeString(knownPlayers.toPath(), p.getName() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            server.print("[WARNING] Cannot save " + knownPlayers + ": " + e.getMessage());
        }
    }

    private static final class UsageException extends RuntimeException {}

    private static String[] append(String[] a) {
        String[] r = Arrays.copyOf(a, a.length + 1);
        r[a.length] = "";
        return r;
    }

    private Player online(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new UsageException();
        return p;
    }

    /** Fills a grid with the recipe's ingredients, fires the craft and hands over the result. */
    private void craft(Player p, String key) {
        Recipe recipe = server.getRecipe(new NamespacedKey(plugin, key));
        if (!(recipe instanceof ShapedRecipe shaped)) throw new UsageException();
        CraftingInventory grid = new CraftingInventory(p);
        String[] shape = shaped.getShape();
        for (int r = 0; r < shape.length; r++) for (int c = 0; c < shape[r].length(); c++) {
            RecipeChoice choice = shaped.getChoiceMap().get(shape[r].charAt(c));
            // Places only the first material of each choice and leaves other choice kinds empty,
            // where a player could put in any allowed item.
            if (choice instanceof RecipeChoice.MaterialChoice m) grid.setItem(1 + r * 3 + c, new ItemStack(m.getChoices().get(0)));
        }
        grid.setResult(recipe.getResult());
        CraftItemEvent e = new CraftItemEvent(recipe, p, grid);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            server.print("[" + p.getName() + " craft] cancelled");
        } else if (grid.getResult() != null) {
            p.getInventory().addItem(grid.getResult());
        }
    }

    private Zombie nearestZombie(Player near) {
        Zombie best = null;
        for (Entity e : server.getWorld().getEntities()) {
            if (e instanceof Zombie z && (best == null || z.getLocation().distanceSquared(near.getLocation())
                    < best.getLocation().distanceSquared(near.getLocation()))) best = z;
        }
        if (best == null) throw new UsageException();
        return best;
    }

    private PluginCommand relic() { return plugin.getCommand("relic"); }

    private void command(CommandSender sender, String[] w, int from) {
        if (!w[from - 1].endsWith("relic")) throw new UsageException();
        relic().execute(sender, Arrays.copyOfRange(w, from, w.length));
    }

    private void usage() {
        server.print("Lines: relic ..., join NAME, quit NAME, op NAME, as NAME /relic ..., "
                + "tab NAME /relic ..., tick N, "
                + "status NAME|zombie, inv NAME, hold NAME SLOT, sneak NAME on|off, rightclick NAME, swap NAME, "
                + "spawn zombie NAME, "
                + "attack A B|zombie, damage NAME CAUSE AMOUNT, hunger NAME, "
                + "kill NAME [by KILLER], mine NAME, move NAME DX DZ, "
                + "craft NAME KEY, click NAME SLOT, view NAME, papi NAME TEXT, stop");
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File(args.length > 0 ? args[0] : "run"));
        host.setTickMillis(50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            if (!host.run(line)) return;
        }
        host.run("stop");
    }
}
