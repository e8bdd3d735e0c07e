/*
 * Holds one player's relic assignment, ability cooldowns, lifetime counters and relic durability
 * in one mutable object. Cooldowns are stored as absolute wall-clock expiry times keyed by string,
 * so a key reads as ready until setCooldown has been called for it. The durability trio of power,
 * deaths since relic and broken flag starts at 100, 0 and false, and resetRelicDurability restores
 * all three together. Nothing here is synchronized.
 */
package dev.relics.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per-player relic state and persistent statistics. */
public final class PlayerData {

    private final UUID uuid;
    private String playerName;
    private String relicId;
    /**
     * Maps a cooldown key to its absolute expiry in epoch milliseconds; expired entries are never
     * removed, they simply compare as past.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();

    // Tracking statistics
    private int kills;
    private int deaths;
    private long blocksMined;
    private double distanceTraveled;
    private int ultimateCasts;
    /**
     * A value of zero or less means no ownership start is recorded, and getTimeHeldMs then reports
     * 0.
     */
    private long ownerSinceMs;
    
    /**
     * Kept within 0..100 by setRelicPower; resetRelicDurability restores the starting value of
     * 100.
     */
    private int relicPower = 100;
    private int deathsSinceRelic = 0;
    private boolean relicBroken = false;

    // Whether this player has permanently unlocked the ultimate ability for their
    // current relic.
    private boolean ultimateUnlocked;

    public PlayerData(UUID uuid, String playerName) {
        this.uuid = uuid;
        this.playerName = playerName;
    }

    public boolean isOnCooldown(String key) {
        Long expiry = cooldowns.get(key);
        // The comparison is strict, so at the exact expiry millisecond the key already counts as
        // ready.
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public long remainingCooldownMs(String key) {
        Long expiry = cooldowns.get(key);
        // Clamped so an expired entry reads 0 rather than a negative remainder.
        return expiry == null ? 0L : Math.max(0L, expiry - System.currentTimeMillis());
    }

    public long remainingCooldownSec(String key) {
        long ms = remainingCooldownMs(key);
        // Rounds up to whole seconds: 1500 ms gives 1 + 1 = 2, 2000 ms gives 2, and 1 ms gives 1,
        // so any time left never shows as 0.
        return (ms / 1000) + (ms % 1000 > 0 ? 1 : 0);
    }

    public void setCooldown(String key, long durationMs) {
        // Replaces any earlier expiry for the key; a duration of zero or less makes the key ready
        // at once.
        cooldowns.put(key, System.currentTimeMillis() + durationMs);
    }

    public void clearCooldown(String key) {
        cooldowns.remove(key);
    }

    // Getters and setters
    public UUID getUuid() { return uuid; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getRelicId() { return relicId; }
    public void setRelicId(String relicId) { this.relicId = relicId; }
    /**
     * Returns the live map itself, so edits made through it change what the cooldown checks see.
     */
    public Map<String, Long> getCooldowns() { return cooldowns; }
    public int getKills() { return kills; }
    public int getDeaths() { return deaths; }
    public long getBlocksMined() { return blocksMined; }
    public double getDistanceTraveled() { return distanceTraveled; }
    public int getUltimateCasts() { return ultimateCasts; }
    public long getOwnerSinceMs() { return ownerSinceMs; }

    public void setKills(int kills) { this.kills = kills; }
    public void setDeaths(int deaths) { this.deaths = deaths; }
    public void setBlocksMined(long blocksMined) { this.blocksMined = blocksMined; }
    public void setDistanceTraveled(double distanceTraveled) { this.distanceTraveled = distanceTraveled; }
    public void setUltimateCasts(int ultimateCasts) { this.ultimateCasts = ultimateCasts; }
    public void setOwnerSinceMs(long ownerSinceMs) { this.ownerSinceMs = ownerSinceMs; }

    public boolean isUltimateUnlocked() { return ultimateUnlocked; }
    public void setUltimateUnlocked(boolean ultimateUnlocked) { this.ultimateUnlocked = ultimateUnlocked; }

    // Durability getters/setters
    public int getRelicPower() { return relicPower; }
    /**
     * Clamps into 0..100: 150 is stored as 100 and -5 as 0.
     */
    public void setRelicPower(int relicPower) { this.relicPower = Math.max(0, Math.min(100, relicPower)); }

    public int getDeathsSinceRelic() { return deathsSinceRelic; }
    /**
     * Negative input is stored as 0; the increment below has no upper bound.
     */
    public void setDeathsSinceRelic(int deathsSinceRelic) { this.deathsSinceRelic = Math.max(0, deathsSinceRelic); }
    public void incrementDeathsSinceRelic() { this.deathsSinceRelic++; }

    public boolean isRelicBroken() { return relicBroken; }
    public void setRelicBroken(boolean relicBroken) { this.relicBroken = relicBroken; }

    /** Resets all durability data. */
    public void resetRelicDurability() {
        this.relicPower = 100;
        this.deathsSinceRelic = 0;
        this.relicBroken = false;
    }

    // Stat increment helpers
    public void incrementKills() { kills++; }
    public void incrementDeaths() { deaths++; }
    public void incrementUltimateCasts() { ultimateCasts++; }
    public void addBlocksMined(long amount) { blocksMined += amount; }
    public void addDistance(double distance) {
        // Only positive amounts are added; zero, negatives and NaN all fail the check and are
        // ignored.
        if (distance > 0) distanceTraveled += distance;
    }

    public long getTimeHeldMs() {
        if (ownerSinceMs <= 0L) return 0L;
        // Clamped to 0 if ownerSinceMs lies in the future.
        return Math.max(0L, System.currentTimeMillis() - ownerSinceMs);
    }
}
