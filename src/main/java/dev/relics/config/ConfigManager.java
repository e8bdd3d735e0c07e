/*
 * Owns the plugin's two YAML sources: the standard config.yml, handled through the plugin's own
 * config methods, and a separate relics.yml that is read and written directly. load must run
 * before any getter or saveRelicsConfig, since until then both configurations are null. Each
 * getter reads the cached config on every call and gives a hard-coded default for a missing key,
 * so values change only when load runs again.
 */
package dev.relics.config;

import dev.relics.RelicsOfFate;
import dev.relics.util.Logger;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and caches the main config.yml and the separate relics.yml,
 * and offers typed getters for configuration values.
 */
public final class ConfigManager {

    private final RelicsOfFate plugin;
    private FileConfiguration config;
    private FileConfiguration relicsConfig;
    private File relicsFile;

    public ConfigManager(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    /** Writes default files if missing and (re)loads both configurations. */
    public void load() {
        plugin.saveDefaultConfig();
        // Copying relics.yml only when it is absent keeps an edited file on disk. reloadConfig
        // then rereads config.yml, so a second load picks up edits made since startup.
        saveIfAbsent("relics.yml");

        plugin.reloadConfig();
        config = plugin.getConfig();

        relicsFile   = new File(plugin.getDataFolder(), "relics.yml");
        // relics.yml is loaded into a new object on each load, so references taken from
        // getRelicsConfig before a reload keep pointing at the old contents.
        relicsConfig = YamlConfiguration.loadConfiguration(relicsFile);

        Logger.info("&aConfiguration loaded.");
    }

    public void saveRelicsConfig() {
        try {
            // Writes the in-memory relics configuration over relics.yml. A failure is logged and
            // swallowed, so callers never see it.
            relicsConfig.save(relicsFile);
        } catch (IOException e) {
            Logger.severe("Failed to save relics.yml: " + e.getMessage());
        }
    }

    private void saveIfAbsent(String name) {
        File f = new File(plugin.getDataFolder(), name);
        // saveResource with replace false copies the bundled resource of the same name into the
        // data folder.
        if (!f.exists()) plugin.saveResource(name, false);
    }

    // ── General ───────────────────────────────────────────────────────────────

    public FileConfiguration getConfig()       { return config; }
    public FileConfiguration getRelicsConfig() { return relicsConfig; }

    public boolean isDebug() {
        return config.getBoolean("debug", false);
    }

    // ── Messages ──────────────────────────────────────────────────────────────

    public String getPrefix() {
        return config.getString("messages.prefix", "&8[&6Relics&8] &r");
    }

    // ── Database ──────────────────────────────────────────────────────────────

    public String getDatabaseFile() {
        return config.getString("database.file", "relics.db");
    }

    // ── First Join ────────────────────────────────────────────────────────────

    public boolean isFirstJoinEnabled() {
        return config.getBoolean("first-join.enabled", true);
    }
    /**
     * First-join timings are in ticks, where 20 ticks make one second, so the default fade of 40
     * lasts two seconds.
     */
    public int getFadeTicks()       { return config.getInt("first-join.fade-ticks", 40); }
    public int getTitleStayTicks()  { return config.getInt("first-join.title-stay-ticks", 60); }
    public int getRevealDelayTicks(){ return config.getInt("first-join.reveal-delay-ticks", 100); }
    public int getFireworkCount()   { return config.getInt("first-join.firework-count", 5); }
    public boolean isAnnounceOnJoin(){ return config.getBoolean("first-join.announce-to-server", true); }
    public String getAnnounceFormat(){
        return config.getString("first-join.announce-format",
                "&6⚡ &e{player} &6has awakened the &c{relic} &6Relic!");
    }

    // ── Cooldowns ─────────────────────────────────────────────────────────────

    public int getActiveCooldownSec()    { return config.getInt("cooldowns.active-seconds", 20); }
    /**
     * Cooldowns are set in whole seconds, unlike the tick-based first-join values.
     */
    public int getUltimateCooldownSec()  { return config.getInt("cooldowns.ultimate-seconds", 90); }
    public int getRareMomentCooldownSec(){ return config.getInt("rare-moments.cooldown-seconds", 45); }

    // ── Audit ─────────────────────────────────────────────────────────────────

    public boolean isAuditLogFileEnabled() {
        return config.getBoolean("audit.log-to-file", true);
    }
    public String getDiscordWebhookUrl() {
        return config.getString("audit.discord-webhook-url", "");
    }

    // ── Relic Items ───────────────────────────────────────────────────────────

    /** Material used for the relic item; falls back to NETHER_STAR if unknown. */
    public Material getRelicItemMaterial() {
        // matchMaterial returns null for a name it does not recognize, and that case falls back to
        // NETHER_STAR instead of passing null on.
        Material m = Material.matchMaterial(config.getString("relic-item.material", "NETHER_STAR"));
        return m != null ? m : Material.NETHER_STAR;
    }

    public String getRelicItemNameFormat() {
        return config.getString("relic-item.name-format", "&6&l✦ {relic} Relic");
    }

    public boolean isRelicItemUnbreakable() {
        return config.getBoolean("relic-item.unbreakable", true);
    }

    public boolean isRelicItemGlow() {
        return config.getBoolean("relic-item.glow", true);
    }

    public boolean isResourcePackEnabled() {
        return config.getBoolean("relic-item.resource-pack-enabled", true);
    }

    // ── Relic Durability ──────────────────────────────────────────────────────

    public boolean isRelicDurabilityEnabled() {
        return config.getBoolean("relic-durability.enabled", true);
    }

    public int getMaxRelicDeaths() {
        // Clamped to at least 1, so a configured 0 or negative value becomes 1.
        return Math.max(1, config.getInt("relic-durability.max-deaths", 10));
    }

    public boolean isRelicBreakBroadcast() {
        return config.getBoolean("relic-durability.broadcast-break", true);
    }

    // ── Messages ──────────────────────────────────────────────────────────────

    public String getMessage(String key, String fallback) {
        // Keys are read under the messages section, so getMessage("prefix", x) reads the same
        // entry as getPrefix but with the caller's fallback.
        return config.getString("messages." + key, fallback);
    }
}
