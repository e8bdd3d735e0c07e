/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean online, playedBefore, op, sneaking;
    private int foodLevel = 20;
    private String playerListName;
    private Inventory openInventory;

    public Player(String name, World world) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                world.getSpawnLocation());
        this.name = name;
        this.playerListName = name;
    }

    private void show(String kind, String text) {
        Bukkit.getServer().print("[" + name + kind + "] " + text);
    }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public void sendMessage(String msg) { show("", msg); }

    @Override
    public boolean hasPermission(String perm) {
        // An op passes every check here, even for permissions whose default is false, which a real
        // server denies ops without a grant; anyone else passes only where the registered default
        // equals "true".
        return op || "true".equals(Bukkit.getServer().getPluginManager().getPermissionDefault(perm));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show(" title", title + " | " + subtitle);
    }

    public void sendActionBar(String msg) { show(" actionbar", msg); }

    public PlayerInventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return openInventory; }
    public void openInventory(Inventory inv) { openInventory = inv; }
    public void closeInventory() { openInventory = null; }
    public void playSound(Location loc, Sound sound, float volume, float pitch) {}
    public String getPlayerListName() { return playerListName; }
    public void setPlayerListName(String n) { playerListName = n == null ? name : n; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean s) { sneaking = s; }
    public void setPlayedBefore(boolean played) { playedBefore = played; }
    public boolean isOp() { return op; }
    public void setOp(boolean o) { op = o; }

    /** Host side: connects or disconnects the player. */
    public void setOnline(boolean on) {
        online = on;
        if (on) getWorld().addEntity(this); else getWorld().removeEntity(this);
    }
}
