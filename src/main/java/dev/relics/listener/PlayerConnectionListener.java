package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.config.ConfigManager;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicItemUtil;
import dev.relics.util.TabListUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Loads player data on join and binds a relic to anyone without one (with the
 * first-join reveal when enabled); gives an intact relic's passives back after a respawn;
 * removes passives and saves on quit.
 */
public final class PlayerConnectionListener implements Listener {

    private final RelicsOfFate plugin;

    public PlayerConnectionListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The load completes off the main thread; everything after it touches the Bukkit API.
        plugin.getPlayerDataManager().loadOrCreate(player).thenAccept(data ->
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // The player may have quit before the load finished. A rejoin loads its own
                    // data.
                    if (player.isOnline()) setUp(player, data);
                }));
    }

    /**
     * Checks run in order: an existing relic only gets its passives back, a shattered relic only
     * gets the message, and anyone else is bound now or after the reveal.
     */
    private void setUp(Player player, PlayerData data) {
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic != null) {
            plugin.getAbilityRegistry().applyPassive(player, relic);
            TabListUtil.apply(player, relic);
            return;
        }
        if (data.isRelicBroken()) {
            Logger.send(player, "&cYour relic has shattered. Craft a &dRelic Reforging Core "
                    + "&c(&e/relic recipe&c) to forge a new one.");
            return;
        }

        ConfigManager cfg = plugin.getConfigManager();
        // With the reveal off, the relic is bound at once and there is no title or fireworks.
        if (!cfg.isFirstJoinEnabled()) {
            Relic drawn = bind(plugin, player, data);
            Logger.send(player, "&aFate has bound you to the " + drawn.getColoredName() + " &aRelic!");
            return;
        }
        // This title fills the reveal delay. The draw itself happens in the delayed task.
        Logger.sendTitle(player, "&6&l✦ Fate is choosing...", "&7A relic stirs",
                cfg.getFadeTicks(), cfg.getTitleStayTicks(), cfg.getFadeTicks());
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Skipped when the player left (a rejoin loads fresh data) or an admin gave a relic.
            if (plugin.getPlayerDataManager().getPlayer(player) != data || data.getRelicId() != null) return;
            Relic drawn = bind(plugin, player, data);
            // Relics without a title show their colored name instead.
            String title = drawn.getTitle() != null ? drawn.getTitle() : drawn.getColoredName();
            Logger.sendTitle(player, title, "&7You are bound to the " + drawn.getColoredName() + " &7Relic",
                    cfg.getFadeTicks(), cfg.getTitleStayTicks(), cfg.getFadeTicks());
            // A count of 0 launches no fireworks.
            for (int i = 0; i < cfg.getFireworkCount(); i++) launchFirework(player);
            if (cfg.isAnnounceOnJoin()) {
                Logger.broadcast(cfg.getAnnounceFormat()
                        .replace("{player}", player.getName())
                        .replace("{relic}", drawn.getName()));
            }
        }, cfg.getRevealDelayTicks());
    }

    /** Draws a relic and binds it: data, passives, item and list name. Also used by crafting. */
    static Relic bind(RelicsOfFate plugin, Player player, PlayerData data) {
        // Callers check first that the player holds no relic. This method draws and binds
        // unconditionally.
        Relic relic = plugin.getRelicManager().getRandomRelic();
        plugin.getPlayerDataManager().assignRelic(data, relic);
        plugin.getAbilityRegistry().applyPassive(player, relic);
        RelicItemUtil.giveRelicItem(player, relic);
        TabListUtil.apply(player, relic);
        return relic;
    }

    private void launchFirework(Player player) {
        Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE)
                .withColor(Color.ORANGE).withFlicker().build());
        // Power 1 sets a short flight before the burst.
        meta.setPower(1);
        firework.setFireworkMeta(meta);
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // Effects added during the event do not stay: the server applies the respawn after its handlers.
        Bukkit.getScheduler().runTask(plugin, () -> {
            PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
            // Data is null while the join load is still running; no passives are applied then.
            Relic relic = data == null ? null : plugin.getRelicManager().getRelic(data.getRelicId());
            if (relic != null && player.isOnline()) plugin.getAbilityRegistry().applyPassive(player, relic);
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Passives come off while the player is still online, before the data is unloaded.
        plugin.getAbilityRegistry().removePassive(player);
        plugin.getPlayerDataManager().unload(player.getUniqueId());
    }
}
