/*
 * Starts and stops the plugin. onEnable loads the config, connects the database and creates its
 * tables, then builds the ability registry and the relic, player-data and recipe managers. It
 * registers the recipes, the relic command, eight listeners and, when PlaceholderAPI is present, a
 * placeholder expansion. Other code reaches the managers through the getters on the static
 * instance. onDisable handles the parts that hold state, saving player data before the database is
 * disconnected.
 */
package dev.relics;

import dev.relics.ability.AbilityRegistry;
import dev.relics.command.RelicCommandHandler;
import dev.relics.config.ConfigManager;
import dev.relics.database.DatabaseManager;
import dev.relics.gui.RelicGuiListener;
import dev.relics.gui.RelicRecipeGuiListener;
import dev.relics.listener.PlayerConnectionListener;
import dev.relics.listener.RelicCastListener;
import dev.relics.listener.RelicCombatListener;
import dev.relics.listener.RelicCraftListener;
import dev.relics.listener.RelicStatsListener;
import dev.relics.listener.RelicUpgradeListener;
import dev.relics.manager.PlayerDataManager;
import dev.relics.manager.RecipeManager;
import dev.relics.manager.RelicManager;
import dev.relics.placeholder.RelicPlaceholderExpansion;
import dev.relics.util.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Builds the managers in dependency order and wires the
 * command, listeners, recipes and the optional PlaceholderAPI expansion.
 */
public final class RelicsOfFate extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared. getInstance returns null before that, so
     * static helpers that call it, such as RelicReforgeUtil, only work once the plugin is
     * enabling.
     */
    private static RelicsOfFate instance;

    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private AbilityRegistry abilityRegistry;
    private RelicManager relicManager;
    private PlayerDataManager playerDataManager;
    private RecipeManager recipeManager;

    public static RelicsOfFate getInstance() { return instance; }

    @Override
    public void onEnable() {
        // Assigned first so that any constructor or registration below that calls getInstance
        // already sees this plugin.
        instance = this;

        configManager = new ConfigManager(this);
        configManager.load();

        databaseManager = new DatabaseManager(this);
        // A failed connection disables the plugin and returns, which leaves the registry and every
        // later manager null; the null checks in onDisable cover this case.
        if (!databaseManager.connect()) {
            Logger.severe("Could not connect to the database, disabling.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        databaseManager.createTables();

        abilityRegistry = new AbilityRegistry(this);
        relicManager = new RelicManager(this);
        playerDataManager = new PlayerDataManager(this);
        recipeManager = new RecipeManager(this);
        // Recipes are registered only after all four managers exist, and onDisable removes them
        // again.
        recipeManager.registerAll();

        RelicCommandHandler commandHandler = new RelicCommandHandler(this);
        PluginCommand command = getCommand("relic");
        // getCommand returns null when the command is not declared for this plugin. The plugin
        // then enables without the command instead of failing.
        if (command != null) {
            command.setExecutor(commandHandler);
            command.setTabCompleter(commandHandler);
        }

        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicCastListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicCombatListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicStatsListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicCraftListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicUpgradeListener(this), this);
        getServer().getPluginManager().registerEvents(new RelicRecipeGuiListener(), this);
        getServer().getPluginManager().registerEvents(new RelicGuiListener(), this);

        // The plugin is looked up by name, so the expansion is built only when PlaceholderAPI is
        // loaded.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new RelicPlaceholderExpansion(this).register();
            Logger.info("&aPlaceholderAPI expansion registered.");
        }
        Logger.info("&aEnabled v" + getDescription().getVersion() + ".");
    }

    @Override
    public void onDisable() {
        // Player data is saved before the database is disconnected. The managers are null here
        // when onEnable stopped early.
        if (playerDataManager != null) playerDataManager.saveAll();
        if (recipeManager != null) recipeManager.unregisterAll();
        if (databaseManager != null) databaseManager.disconnect();
    }

    public ConfigManager getConfigManager()         { return configManager; }
    public DatabaseManager getDatabaseManager()     { return databaseManager; }
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public RelicManager getRelicManager()           { return relicManager; }
    public AbilityRegistry getAbilityRegistry()     { return abilityRegistry; }
}
