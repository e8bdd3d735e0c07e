package dev.relics.manager;

import dev.relics.RelicsOfFate;
import dev.relics.model.RareMoment;
import dev.relics.model.Relic;
import dev.relics.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Loads relic definitions from relics.yml and provides weighted random selection.
 */
public final class RelicManager {

    private final RelicsOfFate plugin;
    private final Map<String, Relic> relics = new LinkedHashMap<>();
    private final Random rng = new Random();

    public RelicManager(RelicsOfFate plugin) {
        this.plugin = plugin;
        load();
    }

    /**
     * Clears everything first, so a missing "relics" section leaves no relics loaded and
     * getRandomRelic will throw. A definition that fails to parse is skipped and logged, and the
     * rest still load.
     */
    public void load() {
        relics.clear();
        ConfigurationSection sec = plugin.getConfigManager().getRelicsConfig().getConfigurationSection("relics");
        if (sec == null) { Logger.warn("relics.yml has no 'relics' section!"); return; }

        for (String key : sec.getKeys(false)) {
            ConfigurationSection def = sec.getConfigurationSection(key);
            if (def == null) continue;
            try {
                // Ids are lowercased here and in getRelic, so lookups ignore case. Two YAML keys
                // that differ only in case would overwrite each other, and the later one wins.
                relics.put(key.toLowerCase(), build(key.toLowerCase(), def));
            } catch (Exception e) {
                Logger.warn("Failed to load relic '" + key + "': " + e.getMessage());
            }
        }
        Logger.info("&aLoaded &e" + relics.size() + " &arelics.");
    }

    private Relic build(String id, ConfigurationSection d) {
        String name = d.getString("name", cap(id));
        ChatColor color = chatColor(d.getString("color", "WHITE"));
        Material icon = material(d.getString("icon", "NETHER_STAR"));
        List<String> lore = d.getStringList("lore");
        List<String> passives = readPassives(d);
        String active = d.getString("active", "NONE");
        String active2 = d.getString("active2", "NONE");
        String ultimate = d.getString("ultimate", "NONE");
        // Per-relic particle signature — "DEFAULT" when omitted
        String particleTheme = d.getString("particle-theme", "DEFAULT");
        // Weighted-random rarity bias — 1.0 (default) = uniform, 2.0 = twice as
        // common, 0.5 = half as common.
        double weight = d.getDouble("weight", 1.0);
        // A weight of zero or below is reset to 1.0 rather than rejected, so every relic keeps a
        // positive share of the draw.
        if (weight <= 0) weight = 1.0;

        String title = d.getString("title", null);
        String killMessage = d.getString("kill-message", null);

        // ── Rare Moment (optional passthrough) ────────────────────────────
        RareMoment rareMoment = readRareMoment(d.getConfigurationSection("rare-moment"));

        // ── Weakness ──────────────────────────────────────────────────────
        double weaknessTaken = 1.0;
        double weaknessDealt = 1.0;
        String weaknessDesc  = null;
        ConfigurationSection weakness = d.getConfigurationSection("weakness");
        if (weakness != null) {
            weaknessTaken = weakness.getDouble("damage-taken-multiplier", 1.0);
            weaknessDealt = weakness.getDouble("damage-dealt-multiplier", 1.0);
            // A multiplier of zero or below counts as no effect (1.0), so a bad value can't zero
            // out or flip damage.
            if (weaknessTaken <= 0) weaknessTaken = 1.0;
            if (weaknessDealt <= 0) weaknessDealt = 1.0;
            weaknessDesc = weakness.getString("description", null);
        }

        return new Relic(id, name, color, icon, lore, passives, active, active2,
            ultimate, particleTheme, weight, title, killMessage,
            rareMoment, weaknessTaken, weaknessDealt, weaknessDesc);
    }

    /** Parses an optional Rare Moment block. Returns null if no block present. */
    private RareMoment readRareMoment(ConfigurationSection rm) {
        if (rm == null) return null;
        String name = rm.getString("name", "Rare Moment");
        double chance = rm.getDouble("chance", 0.01);
        int duration = rm.getInt("duration-seconds", 5);
        String message = rm.getString("message",
            "&d&l" + name.toUpperCase() + "! &7{player} feels the relic's power surge!");
        List<String> effects = rm.getStringList("effects");
        String tint = rm.getString("tint-color", "RED");
        // The id is the uppercased name with spaces turned into underscores. For example, "blood
        // moon" gives "BLOOD_MOON".
        return new RareMoment(name.toUpperCase().replace(' ', '_'), name,
            chance, duration, message, effects, tint);
    }

    /**
     * Returns the list of passive names this relic grants.
     *
     * <p>Reads from {@code passives:} (a YAML list) when present and non-empty,
     * or falls back to the legacy single-value {@code passive:} string.
     */
    private List<String> readPassives(ConfigurationSection d) {
        if (d.isList("passives")) {
            List<String> list = d.getStringList("passives");
            // An empty passives list falls through to the passive key instead of granting nothing.
            if (!list.isEmpty()) return list;
        }
        String legacy = d.getString("passive");
        if (legacy == null || legacy.isBlank()) return List.of();
        return List.of(legacy);
    }

    public Relic getRelic(String id) {
        return id == null ? null : relics.get(id.toLowerCase());
    }

    public Collection<Relic> getAll() { return Collections.unmodifiableCollection(relics.values()); }
    public Set<String> getIds()        { return Collections.unmodifiableSet(relics.keySet()); }
    public int getCount()              { return relics.size(); }

    /**
     * Picks a relic using weighted random selection — any relic can be drawn
     * at any time, but their weights bias the odds. With default weights this
     * is uniform.
     */
    public Relic getRandomRelic() {
        if (relics.isEmpty()) throw new IllegalStateException("No relics loaded!");
        double totalWeight = 0;
        for (Relic r : relics.values()) totalWeight += r.getWeight();
        // A roll in [0, total) falls into a slice equal to each weight. For example, weights 1, 2
        // and 1 give a total of 4, so a roll of 2.5 lands in the second slice, which ends at 3.
        double roll = rng.nextDouble() * totalWeight;
        double cumulative = 0;
        for (Relic r : relics.values()) {
            cumulative += r.getWeight();
            if (roll < cumulative) return r;
        }
        // Floating-point safety net — fall back to the last relic in iteration order.
        List<Relic> list = new ArrayList<>(relics.values());
        return list.get(list.size() - 1);
    }

    /**
     * First tries up to 20 weighted draws that skip excludeId. After that it takes the first other
     * relic in config order, and only returns the excluded one when nothing else matches.
     */
    public Relic getRandomRelic(String excludeId) {
        if (excludeId == null || relics.size() <= 1) return getRandomRelic();
        for (int attempt = 0; attempt < 20; attempt++) {
            Relic r = getRandomRelic();
            if (!r.getId().equalsIgnoreCase(excludeId)) return r;
        }
        for (Relic r : relics.values()) {
            if (!r.getId().equalsIgnoreCase(excludeId)) return r;
        }
        // Only reached when every loaded id equals excludeId ignoring case, which cannot happen
        // once the size check above has passed.
        return getRandomRelic();
    }

    /**
     * Volatile, so a change to this flag is seen by readers on other threads.
     */
    private volatile boolean assignmentLocked = false;
    public boolean isAssignmentLocked() { return assignmentLocked; }
    public void setAssignmentLocked(boolean locked) { this.assignmentLocked = locked; }

    /**
     * Updates a single relic's weight and persists it to relics.yml.
     * Re-runs {@link #load()} so subsequent RNG draws reflect the new weight.
     *
     * @return false if the relic id is unknown or the weight is non-positive.
     */
    public boolean setWeight(String relicId, double newWeight) {
        Relic relic = getRelic(relicId);
        if (relic == null || newWeight <= 0) return false;
        var rcfg = plugin.getConfigManager().getRelicsConfig();
        // Written under the YAML key the relic was loaded from: the last one equal to its
        // lowercased id ignoring case, as in load, so no second entry is added.
        String key = relic.getId();
        for (String k : rcfg.getConfigurationSection("relics").getKeys(false))
            if (k.equalsIgnoreCase(key)) key = k;
        rcfg.set("relics." + key + ".weight", newWeight);
        plugin.getConfigManager().saveRelicsConfig();
        // Reloading rebuilds every Relic object, so previously returned Relic references are no
        // longer the ones held in the map.
        load();
        return true;
    }

    private ChatColor chatColor(String s) {
        try { return ChatColor.valueOf(s.toUpperCase()); }
        catch (IllegalArgumentException e) { return ChatColor.WHITE; }
    }

    private Material material(String s) {
        Material m = Material.matchMaterial(s);
        return m != null ? m : Material.NETHER_STAR;
    }

    private String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }
}
