/*
 * Runs the /relic command and its tab completion for a Bukkit plugin. Player subcommands read the
 * sender's PlayerData and Relic through the plugin's managers, then print chat lines or open an
 * inventory GUI. Admin subcommands need the relics.admin permission and change relic assignments,
 * cooldowns, weights and items, and each change is recorded through auditLog. Online targets are
 * changed in place. Offline targets are loaded through a future and then handled back on the main
 * thread with the scheduler. Bulk and destructive actions go through a two-step confirmation kept
 * in pendingConfirmations, and give and reroll actions are refused while assignments are locked.
 */
package dev.relics.command;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.ability.PassiveAbility;
import dev.relics.gui.RelicGuiBuilder;
import dev.relics.gui.RelicRecipeGuiBuilder;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicCatalystUtil;
import dev.relics.util.RelicItemUtil;
import dev.relics.util.TabListUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * All senders share the one confirmation map in this instance; each key starts with the sender's
 * UUID or CONSOLE, so one sender's pending confirmation never satisfies another's.
 */
public final class RelicCommandHandler implements CommandExecutor, TabCompleter {

    /**
     * Confirmation window in milliseconds (15 seconds). confirmed adds it to the current time to
     * get an expiry, and sendConfirmWarning divides it by 1000 to show "15s".
     */
    private static final long CONFIRM_WINDOW_MS = 15000L;

    private final RelicsOfFate plugin;
    /**
     * Two-step confirmation state for destructive bulk actions. Key format:
     *   senderUUID(or "CONSOLE") + ":" + subcommand + ":" + lowercased targetArg
     * Value: epoch millis when the pending confirmation expires.
     */
    private final Map<String, Long> pendingConfirmations = new HashMap<>();

    public RelicCommandHandler(RelicsOfFate plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /relic acts like /relic info.
        if (args.length == 0) return handleInfo(sender);
        // The subcommand is lowercased first, so "INFO" and "Info" dispatch the same way. Any
        // unknown word falls through to the help text.
        return switch (args[0].toLowerCase()) {
            case "info"     -> handleInfo(sender);
            case "ability"  -> handleAbility(sender);
            case "item"     -> handleReissueItem(sender);
            case "gui"      -> handleGui(sender);
            case "stats"    -> handleStats(sender);
            case "list"     -> handleList(sender);
            case "recipe"   -> handleRecipe(sender);
            case "admin"    -> handleAdmin(sender, args);
            case "help"     -> { sendHelp(sender); yield true; }
            default         -> { sendHelp(sender); yield true; }
        };
    }

    /**
     * Player-only. It needs loaded data that holds a relic id, then prints the relic's colored
     * name and lore between two separator lines.
     */
    private boolean handleInfo(CommandSender sender) {
        Player player = requirePlayer(sender);
        // requirePlayer has already told a console sender why the command failed, so returning
        // true here only stops the command.
        if (player == null) return true;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null || data.getRelicId() == null) { Logger.send(player, "&cYou don't have a relic yet."); return true; }
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        // The stored id may not match any relic the manager knows, for example after relics are
        // reloaded. In that case nothing is printed.
        if (relic == null) return true;
        Logger.sendRaw(player, "&8&m                                        ");
        Logger.sendRaw(player, "  " + relic.getColoredName());
        for (String line : relic.getLore()) Logger.sendRaw(player, "  " + line);
        Logger.sendRaw(player, "&8&m                                        ");
        return true;
    }

    private boolean handleAbility(CommandSender sender) {
        Player player = requirePlayer(sender);
        if (player == null) return true;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null || data.getRelicId() == null) { Logger.send(player, "&cYou don't have a relic yet."); return true; }
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return true;

        // The second active and the ultimate are looked up by their own ids. A relic missing
        // either one gets null here, and that section is skipped below.
        ActiveAbility active   = plugin.getAbilityRegistry().getActive(relic.getActiveId());
        ActiveAbility active2  = plugin.getAbilityRegistry().getActive(relic.getActiveId2());
        ActiveAbility ultimate = plugin.getAbilityRegistry().getUltimate(relic.getUltimateId());

        Logger.send(player, "&6Your Abilities:");
        // Passive ids that the registry does not know are skipped without a message.
        for (String passiveId : relic.getPassiveIds()) {
            PassiveAbility p = plugin.getAbilityRegistry().getPassive(passiveId);
            if (p != null) {
                Logger.sendRaw(player, "&f● " + p.getDisplayName());
                Logger.sendRaw(player, "  &7" + p.getDescription());
            }
        }
        if (active != null) {
            Logger.sendRaw(player, "&e⚔ " + active.getDisplayName());
            Logger.sendRaw(player, "  &7" + active.getDescription());
            // The cooldown keys "active", "active2" and "ultimate" must match the keys PlayerData
            // stores. Both actives show the same configured active cooldown length; only the
            // remaining time differs by key.
            Logger.sendRaw(player, "  &7Cooldown: &e" + plugin.getConfigManager().getActiveCooldownSec() + "s &7" +
                    (data.isOnCooldown("active") ? "(&c" + data.remainingCooldownSec("active") + "s remaining&7)" : "(&aready&7)"));
        }
        if (active2 != null) {
            Logger.sendRaw(player, "&e⚔ " + active2.getDisplayName());
            Logger.sendRaw(player, "  &7" + active2.getDescription());
            Logger.sendRaw(player, "  &7Cooldown: &e" + plugin.getConfigManager().getActiveCooldownSec() + "s &7" +
                    (data.isOnCooldown("active2") ? "(&c" + data.remainingCooldownSec("active2") + "s remaining&7)" : "(&aready&7)"));
        }
        if (ultimate != null) {
            Logger.sendRaw(player, "&d★ " + ultimate.getDisplayName());
            Logger.sendRaw(player, "  &7" + ultimate.getDescription());
            Logger.sendRaw(player, "  &7Cooldown: &e" + plugin.getConfigManager().getUltimateCooldownSec() + "s &7" +
                    (data.isOnCooldown("ultimate") ? "(&c" + data.remainingCooldownSec("ultimate") + "s remaining&7)" : "(&aready&7)"));
        }
        // The controls hint is printed even when some abilities are missing.
        Logger.sendRaw(player, "&7Hold your Relic item: &fRight-Click &7= active, &fSwap Hands (F) &7= active II, &fSneak + Right-Click &7= ultimate");
        return true;
    }

    /**
     * Reissues the relic item only when the player does not already carry one for this relic id.
     * The item is built with the player's ultimate-unlocked flag, so a lost unlocked item comes
     * back unlocked.
     */
    private boolean handleReissueItem(CommandSender sender) {
        Player player = requirePlayer(sender);
        if (player == null) return true;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null || data.getRelicId() == null) { Logger.send(player, "&cYou don't have a relic yet."); return true; }
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return true;
        if (RelicItemUtil.hasRelicItem(player, relic.getId())) { Logger.send(player, "&eYou already have your Relic item."); return true; }
        RelicItemUtil.giveRelicItem(player, relic, data.isUltimateUnlocked());
        Logger.send(player, "&aYour Relic item has been reissued.");
        return true;
    }

    private boolean handleGui(CommandSender sender) {
        Player player = requirePlayer(sender);
        if (player == null) return true;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null || data.getRelicId() == null) { Logger.send(player, "&cYou don't have a relic yet."); return true; }
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return true;
        // The GUI is built from both the relic and the player's data, so it reflects their current
        // cooldowns and stats at the moment it opens.
        player.openInventory(RelicGuiBuilder.build(relic, data));
        return true;
    }

    /**
     * Players get the recipe index GUI. Any other sender, such as the console, gets the chat
     * version from sendRecipeInfo, because a non-player cannot open an inventory.
     */
    private boolean handleRecipe(CommandSender sender) {
        if (sender instanceof Player player) {
            player.openInventory(RelicRecipeGuiBuilder.buildIndex());
        } else {
            sendRecipeInfo(sender);
        }
        return true;
    }

    private boolean handleStats(CommandSender sender) {
        Player player = requirePlayer(sender);
        if (player == null) return true;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        // Unlike the other player subcommands, stats only needs the data to be loaded, not a
        // relic, so a player with no relic still sees their lifetime counters.
        if (data == null) { Logger.send(player, "&cYour player data isn't loaded yet."); return true; }
        sendStats(player, player.getName(), data, true);
        return true;
    }

    /**
     * Open to every sender, console included, because it only reads the relic catalog.
     */
    private boolean handleList(CommandSender sender) {
        Collection<Relic> relics = plugin.getRelicManager().getAll();
        sender.sendMessage(Logger.color("&6&l\u2726 All Relics &7(&e" + relics.size() + "&7)"));
        for (Relic r : relics) {
            // Draws filled glyphs for the rarity and empty glyphs for the rest of five: rarity 3
            // gives three filled and two empty. It expects getRarityStars to be between 0 and 5,
            // since String.repeat rejects a negative count.
            String stars = "&e" + "\u2605".repeat(r.getRarityStars()) + "&7" + "\u2606".repeat(5 - r.getRarityStars());
            sender.sendMessage(Logger.color("&7 - " + r.getColoredName() + " &7[" + stars + "&7]"));
        }
        sender.sendMessage(Logger.color("&7Use &e/relic info &7to view your own relic's full details."));
        return true;
    }

    /**
     * The relics.admin permission is checked once here, so none of the admin methods below
     * re-check it.
     */
    private boolean handleAdmin(CommandSender sender, String[] args) {
        if (!sender.hasPermission("relics.admin")) {
            sender.sendMessage(Logger.color(plugin.getConfigManager().getMessage("no-permission", "&cNo permission.")));
            return true;
        }
        // /relic admin with no further word shows the admin help.
        if (args.length < 2) { sendAdminHelp(sender); return true; }
        // Of these actions, only give, reroll, rerollall and giveall call isLocked. The others run
        // even while assignments are locked.
        return switch (args[1].toLowerCase()) {
            case "give"     -> adminGive(sender, args);
            case "reroll"   -> adminReroll(sender, args);
            case "rerollall" -> adminRerollAll(sender);
            case "lockall"  -> adminLockAll(sender);
            case "reload"   -> adminReload(sender);
            case "giveall"  -> adminGiveAll(sender, args);
            case "remove"   -> adminRemove(sender, args);
            case "list"     -> adminList(sender);
            case "check"    -> adminCheck(sender, args);
            case "cooldown" -> adminCooldown(sender, args);
            case "item"     -> adminForceItem(sender, args);
            case "stats"    -> adminStats(sender, args);
            case "weight"   -> adminWeight(sender, args);
            case "catalyst" -> adminCatalyst(sender, args);
            default         -> { sendAdminHelp(sender); yield true; }
        };
    }

    /**
     * Checks run in this order: argument count, lock state, target lookup, relic lookup. Nothing
     * changes until all four pass.
     */
    private boolean adminGive(CommandSender sender, String[] args) {
        if (args.length < 4) { sender.sendMessage(Logger.color("&cUsage: /relic admin give <player> <relic>")); return true; }
        if (isLocked(sender)) return true;
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }
        Relic relic = plugin.getRelicManager().getRelic(args[3]);
        if (relic == null) {
            // The unknown-relic message comes from config, with a default. The {relic} placeholder
            // is replaced with the id as it was typed.
            sender.sendMessage(Logger.color(plugin.getConfigManager().getMessage("unknown-relic", "&cUnknown relic: {relic}").replace("{relic}", args[3])));
            return true;
        }

        if (target.isOnline()) {
            // resolveTarget returns the live Player for anyone online, so this cast matches the
            // isOnline branch.
            Player online = (Player) target;
            PlayerData data = plugin.getPlayerDataManager().getPlayer(online);
            if (data == null) { sender.sendMessage(Logger.color("&cTarget player data not loaded.")); return true; }
            // Online order: the data is assigned first, then the passive, item and tab-list entry
            // are applied to the live player from the same relic.
            plugin.getPlayerDataManager().assignRelic(data, relic);
            plugin.getAbilityRegistry().applyPassive(online, relic);
            RelicItemUtil.giveRelicItem(online, relic);
            TabListUtil.apply(online, relic);
            sender.sendMessage(Logger.color("&aGave " + relic.getColoredName() + " &ato " + online.getName()));
            Logger.send(online, "&aYou were granted the " + relic.getColoredName() + " &arelic!");
            auditLog(sender, "give", args[2], relic.getId());
        } else {
            // Offline target: load their saved data, then update and save it on the main thread.
            final String name = offlineName(target, args[2]);
            // The loaded data is only touched inside runTask, so the change and the save happen on
            // the main server thread, whatever thread completes the future.
            plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(loaded ->
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // A player with no saved data gets a new record keyed by their UUID and
                        // display name, so the grant can still be saved.
                        PlayerData offlineData = loaded != null ? loaded : new PlayerData(target.getUniqueId(), name);
                        // Offline, the relic id, cleared cooldowns and ownership start time are
                        // set by hand instead of through assignRelic. No item or tab-list entry is
                        // given here.
                        offlineData.setRelicId(relic.getId());
                        offlineData.getCooldowns().clear();
                        offlineData.setOwnerSinceMs(System.currentTimeMillis());
                        plugin.getPlayerDataManager().saveForAdmin(offlineData);
                        sender.sendMessage(Logger.color("&aGave " + relic.getColoredName() + " &ato offline player &e" + name + " &7(applies next time they join)"));
                        // The audit entry is written inside the callback, after the save call.
                        auditLog(sender, "give", args[2], relic.getId());
                    })
            );
        }
        return true;
    }

    /**
     * Has the same online and offline structure as adminGive, but the relic is picked at random.
     * The current relic id is passed to getRandomRelic.
     */
    private boolean adminReroll(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin reroll <player>")); return true; }
        if (isLocked(sender)) return true;
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }

        if (target.isOnline()) {
            Player online = (Player) target;
            PlayerData data = plugin.getPlayerDataManager().getPlayer(online);
            if (data == null) { sender.sendMessage(Logger.color("&cTarget player data not loaded.")); return true; }
            Relic newRelic = plugin.getRelicManager().getRandomRelic(data.getRelicId());
            plugin.getPlayerDataManager().assignRelic(data, newRelic);
            plugin.getAbilityRegistry().applyPassive(online, newRelic);
            RelicItemUtil.giveRelicItem(online, newRelic);
            TabListUtil.apply(online, newRelic);
            sender.sendMessage(Logger.color("&aRerolled " + online.getName() + " to " + newRelic.getColoredName()));
            Logger.send(online, "&eYour relic has been rerolled to " + newRelic.getColoredName() + "&e!");
            auditLog(sender, "reroll", args[2], newRelic.getId());
        } else {
            final String name = offlineName(target, args[2]);
            plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(loaded ->
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        PlayerData offlineData = loaded != null ? loaded : new PlayerData(target.getUniqueId(), name);
                        // Offline, the random pick happens inside the callback, because the
                        // current relic id is only known once the data has loaded.
                        Relic offlineNewRelic = plugin.getRelicManager().getRandomRelic(offlineData.getRelicId());
                        offlineData.setRelicId(offlineNewRelic.getId());
                        offlineData.getCooldowns().clear();
                        offlineData.setOwnerSinceMs(System.currentTimeMillis());
                        plugin.getPlayerDataManager().saveForAdmin(offlineData);
                        sender.sendMessage(Logger.color("&aRerolled offline player &e" + name + " &ato " + offlineNewRelic.getColoredName()));
                        auditLog(sender, "reroll", args[2], offlineNewRelic.getId());
                    })
            );
        }
        return true;
    }

    /**
     * Runs only on the second call within the confirmation window. The lock is checked before
     * confirmed, so a locked server never registers a pending confirmation.
     */
    private boolean adminRerollAll(CommandSender sender) {
        if (isLocked(sender)) return true;
        if (!confirmed(sender, "rerollall", "*")) {
            sendConfirmWarning(sender, "This will reroll EVERY online player's relic.");
            return true;
        }
        int rerolled = 0;
        // Copies the online players into a list, so the loop works on a fixed snapshot of who was
        // online.
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        // Reaching this line has already used up the confirmation, so after a "no players" reply
        // the next attempt starts the two-step flow again.
        if (online.isEmpty()) { sender.sendMessage(Logger.color("&cNo players are online.")); return true; }
        for (Player target : online) {
            PlayerData data = plugin.getPlayerDataManager().getPlayer(target);
            // Players whose data is not loaded, and players for whom no relic could be drawn, are
            // skipped and not counted.
            if (data == null) continue;
            Relic newRelic = plugin.getRelicManager().getRandomRelic(data.getRelicId());
            if (newRelic == null) continue;
            plugin.getPlayerDataManager().assignRelic(data, newRelic);
            plugin.getAbilityRegistry().applyPassive(target, newRelic);
            RelicItemUtil.giveRelicItem(target, newRelic);
            TabListUtil.apply(target, newRelic);
            Logger.send(target, "&eYour relic has been rerolled to " + newRelic.getColoredName() + "&e!");
            rerolled++;
        }
        sender.sendMessage(Logger.color("&aRerolled &e" + rerolled + " &aplayer(s) on the server."));
        // The audit detail is the count of players actually rerolled, for example "4 players".
        auditLog(sender, "rerollall", "*", rerolled + " players");
        return true;
    }

    /**
     * Reloads the config and then the relic definitions. It is not gated by the lock or by
     * confirmation.
     */
    private boolean adminReload(CommandSender sender) {
        plugin.getConfigManager().load();
        plugin.getRelicManager().load();
        sender.sendMessage(Logger.color("&aRelics of Fate configuration reloaded."));
        auditLog(sender, "reload", "-", null);
        return true;
    }

    /**
     * The relic is resolved before confirmed is called, so a mistyped relic name is rejected at
     * once and never registers a pending confirmation.
     */
    private boolean adminGiveAll(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin giveall <relic>")); return true; }
        if (isLocked(sender)) return true;
        Relic relic = plugin.getRelicManager().getRelic(args[2]);
        if (relic == null) { sender.sendMessage(Logger.color("&cUnknown relic: " + args[2])); return true; }
        // The confirmation key uses the resolved relic id, so confirming requires repeating the
        // same relic; naming a different relic starts a new confirmation.
        if (!confirmed(sender, "giveall", relic.getId())) {
            sendConfirmWarning(sender, "This will give " + relic.getColoredName() + "&c to EVERY online player.");
            return true;
        }
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        if (online.isEmpty()) { sender.sendMessage(Logger.color("&cNo players are online.")); return true; }
        int count = 0;
        for (Player target : online) {
            PlayerData data = plugin.getPlayerDataManager().getPlayer(target);
            // Players whose data is not loaded are skipped and left out of the count.
            if (data == null) continue;
            plugin.getPlayerDataManager().assignRelic(data, relic);
            plugin.getAbilityRegistry().applyPassive(target, relic);
            RelicItemUtil.giveRelicItem(target, relic);
            TabListUtil.apply(target, relic);
            Logger.send(target, "&aYou were granted the " + relic.getColoredName() + " &aby an admin!");
            count++;
        }
        sender.sendMessage(Logger.color("&aGave " + relic.getColoredName() + " &ato &e" + count + " &aplayer(s)."));
        auditLog(sender, "giveall", "*", relic.getId() + " (" + count + " players)");
        return true;
    }

    /**
     * Each call flips the lock. The audit detail is "true" when it was just locked and "false"
     * when it was just unlocked.
     */
    private boolean adminLockAll(CommandSender sender) {
        boolean newState = !plugin.getRelicManager().isAssignmentLocked();
        plugin.getRelicManager().setAssignmentLocked(newState);
        sender.sendMessage(Logger.color(newState
                ? "&cRelic assignments are now &l&nLOCKED&r&c. No relic can be given or rerolled until unlocked."
                : "&aRelic assignments are now &l&nUNLOCKED&r&a."));
        auditLog(sender, "lockall", "*", String.valueOf(newState));
        return true;
    }

    /**
     * Not gated by the lock. The target is resolved before confirmation, so an unknown name never
     * registers a pending entry.
     */
    private boolean adminRemove(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin remove <player>")); return true; }
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }
        // The key uses the name exactly as typed, lowercased, so "Bob" followed by "bob" confirms,
        // but a different spelling of the same player does not.
        if (!confirmed(sender, "remove", args[2])) {
            sendConfirmWarning(sender, "This will strip " + args[2] + "'s relic.");
            return true;
        }

        if (target.isOnline()) {
            Player online = (Player) target;
            PlayerData data = plugin.getPlayerDataManager().getPlayer(online);
            if (data == null) { sender.sendMessage(Logger.color("&cTarget player data not loaded.")); return true; }
            if (data.getRelicId() == null) { sender.sendMessage(Logger.color("&e" + online.getName() + " &7doesn't have a relic.")); return true; }
            // The passive, the items and the tab-list entry are cleared while the relic id is
            // still set. After that the data is cleared and saved in the background.
            plugin.getAbilityRegistry().removePassive(online);
            RelicItemUtil.removeAllRelicItems(online);
            TabListUtil.reset(online);
            data.setRelicId(null);
            data.getCooldowns().clear();
            plugin.getPlayerDataManager().saveAsync(data);
            sender.sendMessage(Logger.color("&aRemoved &c" + online.getName() + "&a's relic."));
            Logger.send(online, "&cYour relic has been removed by an admin.");
        } else {
            final String name = offlineName(target, args[2]);
            plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(loaded ->
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // For an offline player without saved data, or without a relic, nothing is
                        // written.
                        if (loaded == null || loaded.getRelicId() == null) {
                            sender.sendMessage(Logger.color("&e" + name + " &7doesn't have a relic."));
                            return;
                        }
                        loaded.setRelicId(null);
                        loaded.getCooldowns().clear();
                        plugin.getPlayerDataManager().saveForAdmin(loaded);
                        // Offline removal only clears saved data; there is no live inventory or
                        // tab list to change.
                        sender.sendMessage(Logger.color("&aRemoved offline player &e" + name + "&a's relic &7(a new one will be assigned automatically on next join)."));
                    })
            );
        }
        // The audit entry is written here, right after the offline load is scheduled, so it is
        // logged before the offline callback runs.
        auditLog(sender, "remove", args[2], null);
        return true;
    }

    /**
     * Admin version of the list, showing each relic's id (the value the admin commands accept) and
     * its assignment weight.
     */
    private boolean adminList(CommandSender sender) {
        Collection<Relic> relics = plugin.getRelicManager().getAll();
        sender.sendMessage(Logger.color("&6&l\u2726 Relics &7(&e" + relics.size() + "&7)"));
        for (Relic r : relics) {
            sender.sendMessage(Logger.color("&7 - &e" + r.getId() + " &7\u00bb " + r.getColoredName() + " &7[weight " + r.getWeight() + "]"));
        }
        return true;
    }

    /**
     * Read-only. It loads the target's data through the same future path used for offline players,
     * even when the target is online, then reports on the main thread.
     */
    private boolean adminCheck(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin check <player>")); return true; }
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }
        final String name = offlineName(target, args[2]);
        plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(data ->
                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (data == null || data.getRelicId() == null) {
                        sender.sendMessage(Logger.color("&e" + name + " &7has no relic."));
                        return;
                    }
                    Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
                    sender.sendMessage(Logger.color("&6&l\u2726 " + name + "'s Relic &7" + (target.isOnline() ? "&a(online)" : "&7(offline)")));
                    // A stored relic id that no longer matches a known relic is still shown, as
                    // the raw id in red.
                    sender.sendMessage(Logger.color("&7Relic: " + (relic != null ? relic.getColoredName() : "&c" + data.getRelicId())));
                    // getPlayer gives the live Player even when the target was looked up offline
                    // and has joined since; an offline lookup object is never a Player itself.
                    Player online = target.getPlayer();
                    if (online != null) {
                        // Only a live player's inventory can be checked, so the item line is left
                        // out for offline targets.
                        sender.sendMessage(Logger.color("&7Has item: " + (RelicItemUtil.hasRelicItem(online, data.getRelicId()) ? "&atrue" : "&cfalse")));
                    }
                    sender.sendMessage(Logger.color("&7Active cooldown: &e" + (data.isOnCooldown("active") ? data.remainingCooldownSec("active") + "s" : "ready")));
                    sender.sendMessage(Logger.color("&7Active II cooldown: &e" + (data.isOnCooldown("active2") ? data.remainingCooldownSec("active2") + "s" : "ready")));
                    sender.sendMessage(Logger.color("&7Ultimate cooldown: &e" + (data.isOnCooldown("ultimate") ? data.remainingCooldownSec("ultimate") + "s" : "ready")));
                })
        );
        return true;
    }

    /**
     * The cooldown name is validated before the target is looked up, so a bad value never starts a
     * data load.
     */
    private boolean adminCooldown(CommandSender sender, String[] args) {
        if (args.length < 4) { sender.sendMessage(Logger.color("&cUsage: /relic admin cooldown <player> <active|active2|ultimate|all>")); return true; }
        String which = args[3].toLowerCase();
        if (!which.equals("active") && !which.equals("active2") && !which.equals("ultimate") && !which.equals("all")) {
            sender.sendMessage(Logger.color("&cUsage: /relic admin cooldown <player> <active|active2|ultimate|all>"));
            return true;
        }
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }
        final String name = offlineName(target, args[2]);
        plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(data ->
                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (data == null) { sender.sendMessage(Logger.color("&cTarget player data not found.")); return; }
                    // Every value other than the three single keys was rejected earlier, so the
                    // default branch only runs for "all" and clears every stored cooldown.
                    switch (which) {
                        case "active"  -> data.clearCooldown("active");
                        case "active2" -> data.clearCooldown("active2");
                        case "ultimate" -> data.clearCooldown("ultimate");
                        default        -> data.getCooldowns().clear(); // "all"
                    }
                    plugin.getPlayerDataManager().saveForAdmin(data);
                    sender.sendMessage(Logger.color("&aReset &e" + which + " &acooldown(s) for " + name + "."));
                    // The target is notified only if they are online when the callback runs.
                    Player online = target.getPlayer();
                    if (online != null) {
                        Logger.send(online, "&aYour ability cooldowns have been reset by an admin.");
                    }
                })
        );
        // The audit entry records which cooldown was requested, and it is written before the
        // asynchronous reset finishes.
        auditLog(sender, "cooldown-reset", args[2], which);
        return true;
    }

    /**
     * Looks up an online player only, because the item goes into their live inventory.
     */
    private boolean adminForceItem(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin item <player>")); return true; }
        Player target = Bukkit.getPlayer(args[2]);
        if (target == null) {
            sender.sendMessage(Logger.color("&cPlayer must be online for this &7(it needs to touch their live inventory)."));
            return true;
        }
        // The data must hold a relic id that still matches a known relic. These are separate
        // checks, so the admin sees a different message for each case.
        PlayerData data = plugin.getPlayerDataManager().getPlayer(target);
        if (data == null || data.getRelicId() == null) {
            sender.sendMessage(Logger.color("&e" + target.getName() + " &7doesn't have a relic."));
            return true;
        }
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) { sender.sendMessage(Logger.color("&cRelic data missing.")); return true; }
        // Re-issues even if they already have one.
        RelicItemUtil.giveRelicItem(target, relic, data.isUltimateUnlocked());
        sender.sendMessage(Logger.color("&aForce-gave &e" + target.getName() + " &atheir relic item."));
        Logger.send(target, "&aYour Relic item has been reissued by an admin.");
        auditLog(sender, "force-item", args[2], relic.getId());
        return true;
    }

    /**
     * Loads the target's data the same way as check, then renders it with the header that uses the
     * target's name.
     */
    private boolean adminStats(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin stats <player>")); return true; }
        OfflinePlayer target = resolveTarget(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer not found.")); return true; }
        final String name = offlineName(target, args[2]);
        plugin.getPlayerDataManager().getOrLoadForAdmin(target.getUniqueId()).thenAccept(data ->
                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (data == null) { sender.sendMessage(Logger.color("&cTarget player data not found.")); return; }
                    sendStats(sender, name, data, false);
                })
        );
        return true;
    }

    /**
     * Changes a relic's assignment weight live.
     */
    private boolean adminWeight(CommandSender sender, String[] args) {
        // Both the relic and a numeric value are required. The relic is checked first, so an
        // unknown relic is reported before the number is parsed.
        if (args.length < 4) { sender.sendMessage(Logger.color("&cUsage: /relic admin weight <relic> <value>")); return true; }
        Relic relic = plugin.getRelicManager().getRelic(args[2]);
        if (relic == null) {
            sender.sendMessage(Logger.color(plugin.getConfigManager().getMessage("unknown-relic", "&cUnknown relic: {relic}").replace("{relic}", args[2])));
            return true;
        }
        double value;
        try {
            // Any text that Double.parseDouble cannot read, such as "abc", ends here with an
            // invalid-value message.
            value = Double.parseDouble(args[3]);
        } catch (NumberFormatException e) {
            sender.sendMessage(Logger.color("&cInvalid weight value: &e" + args[3]));
            return true;
        }
        // setWeight's boolean decides which message is sent. The failure text states that the
        // value must be greater than zero.
        boolean success = plugin.getRelicManager().setWeight(relic.getId(), value);
        if (success) {
            sender.sendMessage(Logger.color("&aSet " + relic.getColoredName() + " &aweight to &e" + value + "&a."));
        } else {
            sender.sendMessage(Logger.color("&cFailed to set weight &7(value must be greater than 0)."));
        }
        // The audit entry records the requested value whether or not setWeight accepted it.
        auditLog(sender, "weight", relic.getId(), String.valueOf(value));
        return true;
    }

    /** Shared stat rendering used by /relic stats and /relic admin stats. */
    private void sendStats(CommandSender sender, String name, PlayerData data, boolean self) {
        // self picks between a "Your Stats" header and one that uses the given name.
        String header = self ? "&6&l\u2726 Your Stats" : "&6&l\u2726 " + name + "'s Stats";
        sender.sendMessage(Logger.color(header));
        sender.sendMessage(Logger.color("&7Kills: &c" + data.getKills()));
        sender.sendMessage(Logger.color("&7Deaths: &8" + data.getDeaths()));
        sender.sendMessage(Logger.color("&7Blocks Mined: &f" + data.getBlocksMined()));
        // The %.0f format rounds to a whole number, so 1234.6 blocks shows as "1235 blocks".
        sender.sendMessage(Logger.color("&7Distance Travelled: &b" + String.format("%.0f", data.getDistanceTraveled()) + " blocks"));
        sender.sendMessage(Logger.color("&7Ultimate Casts: &d" + data.getUltimateCasts()));
        sender.sendMessage(Logger.color("&7Time Held: &6" + RelicGuiBuilder.formatDuration(data.getTimeHeldMs())));
        // The power line appears only while a relic is held, since power and deaths since the
        // relic was gained describe the current relic.
        if (data.getRelicId() != null) {
            int maxDeaths = plugin.getConfigManager().getMaxRelicDeaths();
            // The color depends on power: 60 and up is green, 30 to 59 is yellow, and below 30 is
            // red. For example, 45 shows yellow.
            String powerColor = data.getRelicPower() >= 60 ? "&a" : data.getRelicPower() >= 30 ? "&e" : "&c";
            // Shows deaths since the relic was gained against the configured maximum, for example
            // "(2/5 deaths)".
            sender.sendMessage(Logger.color("&7Relic Power: " + powerColor + data.getRelicPower() + "% &8("
                    + data.getDeathsSinceRelic() + "/" + maxDeaths + " deaths)"));
        }
    }

    private boolean adminCatalyst(CommandSender sender, String[] args) {
        if (args.length < 3) { sender.sendMessage(Logger.color("&cUsage: /relic admin catalyst <player>")); return true; }
        // The target must be online, because the catalyst is added straight to their inventory.
        Player target = Bukkit.getPlayer(args[2]);
        if (target == null) { sender.sendMessage(Logger.color("&cPlayer must be online for this.")); return true; }
        // Gives the base Catalyst tier.
        RelicCatalystUtil.Tier tier = RelicCatalystUtil.Tier.CATALYST;
        target.getInventory().addItem(RelicCatalystUtil.build(tier));
        sender.sendMessage(Logger.color("&aGave &e" + target.getName() + " &aa &eRelic Catalyst&a."));
        Logger.send(target, "&aYou were given a &eRelic Catalyst&a by an admin.");
        // The audit detail is the tier's enum name.
        auditLog(sender, "catalyst", args[2], tier.name());
        return true;
    }

    /** Chat fallback for /relic recipe when console or non-player runs it. */
    private void sendRecipeInfo(CommandSender sender) {
        // The recipe grids are written out as fixed text, three rows each separated by "/". Only
        // the death limit comes from config.
        sender.sendMessage(Logger.color("&6&l\u2726 Relic Catalyst Recipe"));
        sender.sendMessage(Logger.color("&7Craft this, then hold it and &eright-click&7 with your"));
        sender.sendMessage(Logger.color("&7Relic item in your inventory to permanently unlock its ultimate."));
        sender.sendMessage(Logger.color(""));
        sender.sendMessage(Logger.color("&c&lCATALYST &7- Totem, Dragon's Breath, Wither Skull, Nether Star"));
        sender.sendMessage(Logger.color("&7  [Totem][Breath][Skull] / [Breath][Star][Breath] / [Skull][Breath][Totem]"));
        sender.sendMessage(Logger.color(""));
        sender.sendMessage(Logger.color("&d&l\u2726 Relic Reforging Core &7- Diamond Block, Nether Star, Netherite Ingot, Ancient Debris"));
        sender.sendMessage(Logger.color("&7  [Diamond][Star][Diamond] / [Netherite][Debris][Netherite] / [Diamond][Star][Diamond]"));
        sender.sendMessage(Logger.color("&7Crafting this instantly grants you a brand-new relic - "));
        sender.sendMessage(Logger.color("&7but only if you don't already have one. Your relic shatters"));
        // The death count is read from config each time the command runs, so it follows the value
        // after a reload.
        sender.sendMessage(Logger.color("&7after &c" + plugin.getConfigManager().getMaxRelicDeaths() + " deaths&7, so this is how you get a new one."));
    }

    /**
     * Lists the player subcommands only. Admin commands have their own help, shown from
     * handleAdmin.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(Logger.color("&6&l\u2726 Relics of Fate Commands"));
        sender.sendMessage(Logger.color("&e/relic info &7- View your relic info"));
        sender.sendMessage(Logger.color("&e/relic ability &7- View your abilities & cooldowns"));
        sender.sendMessage(Logger.color("&e/relic gui &7- Open a visual relic & ability menu"));
        sender.sendMessage(Logger.color("&e/relic stats &7- View your lifetime stats"));
        sender.sendMessage(Logger.color("&e/relic list &7- Browse every relic that exists"));
        sender.sendMessage(Logger.color("&e/relic item &7- Reissue your relic item if lost"));
        sender.sendMessage(Logger.color("&e/relic recipe &7- Browse crafting recipes in a GUI"));
    }

    private void sendAdminHelp(CommandSender sender) {
        sender.sendMessage(Logger.color("&6&l\u2726 Relics Admin Commands"));
        sender.sendMessage(Logger.color("&e/relic admin give <player> <relic> &7- Assign a relic"));
        sender.sendMessage(Logger.color("&e/relic admin giveall <relic> &7- Give a relic to every online player &c(confirm)"));
        sender.sendMessage(Logger.color("&e/relic admin reroll <player> &7- Assign a random relic"));
        sender.sendMessage(Logger.color("&e/relic admin rerollall &7- Reroll every online player's relic &c(confirm)"));
        sender.sendMessage(Logger.color("&e/relic admin lockall &7- Toggle locking all relic assignments"));
        sender.sendMessage(Logger.color("&e/relic admin remove <player> &7- Strip a player's relic &c(confirm)"));
        sender.sendMessage(Logger.color("&e/relic admin list &7- List all relics"));
        sender.sendMessage(Logger.color("&e/relic admin check <player> &7- View a player's relic & cooldowns"));
        sender.sendMessage(Logger.color("&e/relic admin cooldown <player> <active|active2|ultimate|all> &7- Reset cooldowns"));
        sender.sendMessage(Logger.color("&e/relic admin item <player> &7- Force-reissue a relic item"));
        sender.sendMessage(Logger.color("&e/relic admin stats <player> &7- View a player's lifetime stats"));
        sender.sendMessage(Logger.color("&e/relic admin weight <relic> <value> &7- Set a relic's assignment weight"));
        sender.sendMessage(Logger.color("&e/relic admin catalyst <player> &7- Give a Relic Catalyst"));
        sender.sendMessage(Logger.color("&e/relic admin reload &7- Reload config & relics.yml"));
        // Explains the double-run confirmation that confirmed enforces.
        sender.sendMessage(Logger.color("&7Commands marked &c(confirm) &7need to be run twice within 15s."));
    }

    /**
     * Returns the sender as a Player, or null after sending the configured player-only message.
     * Callers return at once on null.
     */
    private Player requirePlayer(CommandSender sender) {
        if (sender instanceof Player p) return p;
        sender.sendMessage(Logger.color(plugin.getConfigManager().getMessage("player-only", "&cOnly players can use this command.")));
        return null;
    }

    /**
     * Resolves a target by exact online name, falling back to an offline player
     * who has played on this server before.
     */
    private OfflinePlayer resolveTarget(String name) {
        // An exact online name wins, so an online player is always returned as a live Player.
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) return online;
        OfflinePlayer offline = Bukkit.getOfflinePlayer(name);
        // Returns null for a name that has never joined this server, so callers can reply "Player
        // not found" instead of acting on an empty profile.
        return offline.hasPlayedBefore() ? offline : null;
    }

    /**
     * Returns the player's known name, or the supplied fallback, since
     * {@link OfflinePlayer#getName()} may be null.
     */
    private String offlineName(OfflinePlayer player, String fallback) {
        // Used for messages and for new offline records, so a player with no known name is shown
        // by the name that was typed.
        return player.getName() != null ? player.getName() : fallback;
    }

    /**
     * Two-step confirmation: returns true only if this exact (sender, action, target)
     * combo was issued before within {@link #CONFIRM_WINDOW_MS}. First call is
     * "register and warn" \u2013 caller should send a warning when this returns false.
     */
    private boolean confirmed(CommandSender sender, String action, String target) {
        // Players are keyed by UUID and every non-player sender shares "CONSOLE". An example key
        // is "CONSOLE:remove:bob".
        String who = sender instanceof Player p ? p.getUniqueId().toString() : "CONSOLE";
        String key = who + ":" + action + ":" + target.toLowerCase();
        long now = System.currentTimeMillis();
        Long expires = pendingConfirmations.get(key);
        // The second call succeeds only if it comes before the expiry. Removing the key means a
        // third call starts over with a new warning.
        if (expires != null && expires > now) {
            pendingConfirmations.remove(key);
            return true;
        }
        // The first call, or a call after the window has passed, stores a new expiry 15000 ms from
        // now and reports not confirmed.
        pendingConfirmations.put(key, now + CONFIRM_WINDOW_MS);
        return false;
    }

    private void sendConfirmWarning(CommandSender sender, String warning) {
        sender.sendMessage(Logger.color("&c\u26a0 " + warning + " &7Run the same command again within " + (CONFIRM_WINDOW_MS / 1000) + "s to confirm."));
    }

    /**
     * Returns true after telling the sender, so callers can write "if (isLocked(sender)) return
     * true;".
     */
    private boolean isLocked(CommandSender sender) {
        if (!plugin.getRelicManager().isAssignmentLocked()) return false;
        sender.sendMessage(Logger.color("&cRelic assignments are currently locked. Run &e/relic admin lockall &cto unlock."));
        return true;
    }

    /** Writes a record of an admin action to console and, optionally, a file in the plugin data folder and Discord. */
    private void auditLog(CommandSender sender, String action, String targetName, String detail) {
        // The sender's display name is used here, not the UUID used by confirmation keys.
        String who = sender instanceof Player p ? p.getName() : "CONSOLE";
        // A null or blank detail is left out. Otherwise it is added in parentheses, for example
        // "CONSOLE ran lockall on * (true)".
        Logger.info("&e[Admin] &f" + who + " &7ran &f" + action + " &7on &f" + targetName + (detail != null && !detail.isBlank() ? " &7(&f" + detail + "&7)" : ""));

        // File logging and the webhook are separate: each one depends only on its own config
        // value.
        if (plugin.getConfigManager().isAuditLogFileEnabled()) {
            writeAuditLogFile(who, action, targetName, detail);
        }
        String webhook = plugin.getConfigManager().getDiscordWebhookUrl();
        if (webhook != null && !webhook.isBlank()) {
            sendDiscordAudit(webhook, who, action, targetName, detail);
        }
    }

    private void writeAuditLogFile(String who, String action, String targetName, String detail) {
        // Runs off the main thread, so disk writes do not stall the server tick.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                File logFile = new File(plugin.getDataFolder(), "admin-actions.log");
                // The timestamp is in the server's local time, to the second.
                String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                String entry = "[" + timestamp + "] " + who + " -> " + action + " -> " + targetName
                        + (detail != null && !detail.isBlank() ? " (" + detail + ")" : "") + System.lineSeparator();
                // CREATE with APPEND makes the file on the first write and adds to its end after
                // that, so earlier entries are kept.
                Files.writeString(logFile.toPath(), entry, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                // A failed write only logs a warning; the admin command has already finished.
                Logger.warn("Failed to write admin-actions.log: " + e.getMessage());
            }
        });
    }

    private void sendDiscordAudit(String webhookUrl, String who, String action, String targetName, String detail) {
        // The HTTP call runs asynchronously, so a slow webhook cannot block the server.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                String content = "**[RelicsOfFate]** `" + who + "` ran `" + action + "` on `" + targetName + "`"
                        + (detail != null && !detail.isBlank() ? " (" + detail + ")" : "");
                // Backslashes are escaped before quotes. Doing it the other way round would double
                // the backslashes that were just added for the quotes. For example, a"b becomes
                // a\"b inside the JSON string.
                String json = "{\"content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                HttpClient client = HttpClient.newHttpClient();
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(webhookUrl))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(json))
                        .build();
                // The response body is discarded. Any exception, including a malformed URL, leads
                // to the warning below.
                client.send(request, HttpResponse.BodyHandlers.discarding());
            } catch (Exception e) {
                Logger.warn("Failed to send Discord audit webhook: " + e.getMessage());
            }
        });
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Non-admins only get completion for the first word, and their list has no "admin".
        boolean isAdmin = sender.hasPermission("relics.admin");
        if (args.length == 1) {
            List<String> base = new ArrayList<>(List.of("info", "ability", "gui", "stats", "list", "item", "recipe", "help"));
            if (isAdmin) base.add("admin");
            return filter(args[0], base);
        }
        if (!isAdmin) return List.of();
        if (args.length == 2 && args[0].equalsIgnoreCase("admin")) {
            return filter(args[1], List.of("give", "giveall", "reroll", "rerollall", "lockall", "reload", "remove",
                    "list", "check", "cooldown", "item", "stats", "weight", "catalyst"));
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("admin") && List.of("give", "reroll", "remove", "check", "cooldown", "item", "stats", "catalyst").contains(args[1].toLowerCase())) {
            // These subcommands take a player name as their third word, so they complete from the
            // current online player names.
            return filter(args[2], Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("admin") && List.of("weight", "giveall").contains(args[1].toLowerCase())) {
            // weight and giveall take a relic id as their third word, while give takes one as its
            // fourth.
            return filter(args[2], new ArrayList<>(plugin.getRelicManager().getIds()));
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("give")) {
            return filter(args[3], new ArrayList<>(plugin.getRelicManager().getIds()));
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("cooldown")) {
            return filter(args[3], List.of("active", "active2", "ultimate", "all"));
        }
        return List.of();
    }

    /**
     * Case-insensitive prefix match that keeps the order of the options. An empty prefix returns
     * every option.
     */
    private List<String> filter(String prefix, List<String> options) {
        return options.stream().filter(o -> o.toLowerCase().startsWith(prefix.toLowerCase())).collect(Collectors.toList());
    }
}
