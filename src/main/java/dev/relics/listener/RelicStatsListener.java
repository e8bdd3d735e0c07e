/*
 * Keeps per-player statistics and relic durability from game events. Deaths, kills of any entity,
 * broken blocks and distance moved are counted whenever the player's data is loaded. With
 * durability enabled, each death of a relic holder lowers relic power. When the deaths since
 * binding reach the configured maximum, the relic is broken through PlayerDataManager. A kill of
 * another player broadcasts the killer's relic message.
 */
package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.config.ConfigManager;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Counts kills, deaths, blocks mined and distance, wears the relic down with
 * each death until it shatters, and broadcasts the killer's kill message.
 */
public final class RelicStatsListener implements Listener {

    private final RelicsOfFate plugin;

    public RelicStatsListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null) return;
        // Total deaths count even without a relic or with durability disabled.
        data.incrementDeaths();

        ConfigManager cfg = plugin.getConfigManager();
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null || !cfg.isRelicDurabilityEnabled()) return;

        data.incrementDeathsSinceRelic();
        int maxDeaths = cfg.getMaxRelicDeaths();
        // Integer arithmetic: with a maximum of 5, two deaths give 100 - 200 / 5 = 60; with a
        // maximum of 3, one death gives 100 - 33 = 67.
        data.setRelicPower(100 - data.getDeathsSinceRelic() * 100 / maxDeaths);
        // Reaching the maximum leaves power at 0 and goes on to break the relic.
        if (data.getDeathsSinceRelic() < maxDeaths) {
            Logger.send(player, "&7Your relic weakens... &ePower: " + data.getRelicPower() + "%");
            return;
        }
        // The relic was fetched before breaking, so its name is still available for the messages
        // below.
        plugin.getPlayerDataManager().breakRelic(player, data);
        Logger.send(player, "&c&lYour " + relic.getColoredName() + " &c&lrelic has shattered! "
                + "&7Craft a &dRelic Reforging Core &7(&e/relic recipe&7) to forge a new one.");
        if (cfg.isRelicBreakBroadcast()) {
            Logger.broadcast("&c" + player.getName() + "'s " + relic.getColoredName() + " &crelic has shattered!");
        }
    }

    @EventHandler
    public void onKill(EntityDeathEvent event) {
        // getKiller is null unless a player made the kill.
        Player killer = event.getEntity().getKiller();
        PlayerData data = killer == null ? null : plugin.getPlayerDataManager().getPlayer(killer);
        if (data == null) return;
        data.incrementKills();

        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        // Kills of any entity are counted above, but only a player victim triggers the message.
        if (event.getEntity() instanceof Player victim && relic != null && relic.getKillMessage() != null) {
            Logger.broadcast(relic.getKillMessage()
                    .replace("{killer}", killer.getName())
                    .replace("{victim}", victim.getName()));
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        PlayerData data = plugin.getPlayerDataManager().getPlayer(event.getPlayer());
        if (data != null) data.addBlocksMined(1);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        PlayerData data = plugin.getPlayerDataManager().getPlayer(event.getPlayer());
        Location from = event.getFrom(), to = event.getTo();
        // Location.distance throws for different worlds, so moves across worlds are not counted.
        // Moves that only turn the head add 0.
        if (data != null && to != null && from.getWorld() == to.getWorld()) {
            data.addDistance(from.distance(to));
        }
    }
}
