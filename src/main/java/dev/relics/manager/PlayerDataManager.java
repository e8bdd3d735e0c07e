package dev.relics.manager;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.RelicItemUtil;
import dev.relics.util.TabListUtil;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Caches PlayerData in memory and persists records to the database.
 */
public final class PlayerDataManager {

    private final RelicsOfFate plugin;
    /**
     * Concurrent map, because loadOrCreate puts records from an async completion thread while
     * other methods read on the main thread.
     */
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();

    public PlayerDataManager(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    public PlayerData getPlayer(UUID uuid) {
        return cache.get(uuid);
    }

    public PlayerData getPlayer(Player p) {
        return cache.get(p.getUniqueId());
    }

    public boolean isLoaded(UUID uuid) {
        return cache.containsKey(uuid);
    }

    public Collection<PlayerData> allLoaded() {
        return cache.values();
    }

    /** Loads (or creates) player data asynchronously, then caches it. */
    public CompletableFuture<PlayerData> loadOrCreate(Player player) {
        UUID uuid = player.getUniqueId();
        return CompletableFuture.supplyAsync(() -> {
            if (!plugin.getDatabaseManager().playerExists(uuid)) {
                PlayerData fresh = new PlayerData(uuid, player.getName());
                plugin.getDatabaseManager().savePlayer(fresh);
                return fresh;
            }
            PlayerData loaded = plugin.getDatabaseManager().loadPlayer(uuid);
            // When a row exists but can't be loaded, the load fails and nothing is cached, so no
            // blank record is saved over the stored one by unload or saveAll.
            if (loaded == null) throw new IllegalStateException("Could not load the data of " + player.getName());
            loaded.setPlayerName(player.getName());  // refresh in case name changed
            return loaded;
        }).thenApply(data -> {
            cache.put(uuid, data);
            return data;
        });
    }

    /**
     * The record is removed from the cache before the save, so a later getPlayer sees no data even
     * while that final write is still running.
     */
    public void unload(UUID uuid) {
        PlayerData data = cache.remove(uuid);
        if (data != null) {
            CompletableFuture.runAsync(() -> plugin.getDatabaseManager().savePlayer(data));
        }
    }

    /** Assigns a relic and saves. Resets cooldowns. */
    public void assignRelic(PlayerData data, Relic relic) {
        data.setRelicId(relic.getId());
        data.getCooldowns().clear();
        data.setOwnerSinceMs(System.currentTimeMillis());
        data.setUltimateUnlocked(false); // must use catalyst
        // Reset durability — a brand-new relic starts at full health.
        data.resetRelicDurability();
        saveAsync(data);
    }

    /**
     * Removes the player's bond to their current relic. The relic breaks:
     *  - clear relic, cooldowns + ultimate unlock
     *  - reset owner-since and relic power to zero
     *  - setRelicBroken = true
     *  - save asynchronously
     *  - if online: remove passives, relic items and the TAB badge ({@link TabListUtil#reset})
     */
    public void breakRelic(Player player, PlayerData data) {
        // Wipe identity and progression
        data.setRelicId(null);
        data.setUltimateUnlocked(false);
        data.getCooldowns().clear();
        data.setOwnerSinceMs(0L);
        data.setRelicPower(0);
        data.setRelicBroken(true);

        saveAsync(data);

        // Wipe live player artifacts (if online)
        if (player != null && player.isOnline()) {
            plugin.getAbilityRegistry().removePassive(player);
            RelicItemUtil.removeAllRelicItems(player);
            TabListUtil.reset(player);
        }
    }

    public void saveAsync(PlayerData data) {
        CompletableFuture.runAsync(() -> plugin.getDatabaseManager().savePlayer(data));
    }

    /** Saves every loaded player on the calling thread. */
    public void saveAll() {
        cache.values().forEach(plugin.getDatabaseManager()::savePlayer);
    }

    // ── Admin / offline-player support ────────────────────────────────────────

    /**
     * Returns the PlayerData for a UUID — from cache if loaded, otherwise
     * loads it directly from the database, so offline targets can still be
     * modified by admins.
     */
    public CompletableFuture<PlayerData> getOrLoadForAdmin(UUID uuid) {
        PlayerData cached = cache.get(uuid);
        if (cached != null) return CompletableFuture.completedFuture(cached);
        // May complete with null for an unknown UUID. The result is never put in the cache.
        return CompletableFuture.supplyAsync(() -> plugin.getDatabaseManager().loadPlayer(uuid));
    }

    /**
     * Persists an admin-modified PlayerData asynchronously; does not modify
     * the cache.
     */
    public void saveForAdmin(PlayerData data) {
        saveAsync(data);
    }
}
