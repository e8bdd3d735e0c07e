/*
 * Turns inputs on a player's own relic item into ability casts. Right-click uses the "active"
 * slot, sneak plus right-click the "ultimate" slot, and swap-hands the "active2" slot. Both
 * handlers first match the item's relic id against the player's bound relic, and only then cancel
 * the vanilla action. cast checks the slot's cooldown and dispatches to the AbilityRegistry. When
 * the registry reports a successful cast, a rare-moment roll follows, with its own cooldown and
 * chance.
 */
package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.ability.AbilityRegistry;
import dev.relics.model.PlayerData;
import dev.relics.model.RareMoment;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicItemUtil;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Casting controls for a player's own relic item: right-click for the active,
 * swap hands for Active II, sneak + right-click for the ultimate. A cast that
 * goes through may trigger the relic's rare moment.
 */
public final class RelicCastListener implements Listener {

    private final RelicsOfFate plugin;
    /**
     * A single generator shared by every player's rolls.
     */
    private final Random rng = new Random();

    public RelicCastListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Interact fires once per hand; ignoring the off hand keeps one click from casting twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR
                && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        PlayerData data = ownRelicData(player, event.getItem());
        if (data == null) return;
        // Cancelled only for the player's own relic, so other items, including someone else's
        // relic, keep their normal use.
        event.setCancelled(true);
        cast(player, data, player.isSneaking() ? "ultimate" : "active");
    }

    @EventHandler
    public void onSwap(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        // The relic must be in the main hand. Cancelling the swap leaves both hands unchanged.
        PlayerData data = ownRelicData(player, player.getInventory().getItemInMainHand());
        if (data == null) return;
        event.setCancelled(true);
        cast(player, data, "active2");
    }

    /** The player's data when the item is their own relic, else null. */
    private PlayerData ownRelicData(Player player, ItemStack item) {
        String itemRelic = RelicItemUtil.getRelicId(item);
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        // Returns null when the item has no relic id, the player's data is not loaded, or the item
        // belongs to a different relic.
        if (itemRelic == null || data == null || !itemRelic.equals(data.getRelicId())) return null;
        return data;
    }

    /** @param key the cooldown key of the slot: "active", "active2" or "ultimate" */
    private void cast(Player player, PlayerData data, String key) {
        // The cooldown is only checked here; this method never sets the slot's cooldown.
        if (data.isOnCooldown(key)) {
            Logger.send(player, "&cThat ability is on cooldown for &e"
                    + data.remainingCooldownSec(key) + "s&c.");
            return;
        }
        AbilityRegistry abilities = plugin.getAbilityRegistry();
        boolean cast;
        if (key.equals("active")) {
            cast = abilities.executeActive(player, data);
        } else if (key.equals("active2")) {
            cast = abilities.executeActive2(player, data);
        } else if (!data.isUltimateUnlocked()) {
            Logger.send(player, "&cYour ultimate is locked. Combine your relic with a "
                    + "&dRelic Catalyst &cto unlock it (&e/relic recipe&c).");
            return;
        } else {
            cast = abilities.executeUltimate(player, data);
        }
        // Only a cast the registry reports as done can trigger a rare moment.
        if (cast) rollRareMoment(player, data);
    }

    private void rollRareMoment(Player player, PlayerData data) {
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        RareMoment moment = relic == null ? null : relic.getRareMoment();
        // One "rare_moment" cooldown per player, shared by all three slots.
        if (moment == null || data.isOnCooldown("rare_moment")) return;
        // nextDouble is in [0, 1), so a chance of 0.05 passes about one roll in twenty, 1.0 always
        // passes and 0 never does.
        if (rng.nextDouble() >= moment.chance()) return;

        // The seconds are turned into milliseconds in long arithmetic, for example 300 s to
        // 300000. The cooldown is set before the effects, so one roll cannot fire twice.
        data.setCooldown("rare_moment", plugin.getConfigManager().getRareMomentCooldownSec() * 1000L);
        Logger.broadcast(moment.broadcastFormat().replace("{player}", player.getName()));
        // Example: a 10 second moment lasts 200 ticks.
        int ticks = moment.durationSeconds() * 20;
        for (String keyword : moment.effects()) {
            // Unknown effect names are logged and skipped, so one bad entry does not cancel the
            // other effects.
            PotionEffectType type = PotionEffectType.getByName(keyword);
            if (type == null) {
                Logger.warn("Rare moment " + moment.id() + ": unknown effect '" + keyword + "' skipped.");
                continue;
            }
            player.addPotionEffect(new PotionEffect(type, ticks, 0, true, true));
        }
        player.getWorld().spawnParticle(Particle.DUST, player.getLocation().add(0, 1, 0),
                80, 0.6, 1.0, 0.6, new Particle.DustOptions(tint(moment.tintColor()), 1.5f));
    }

    /** The named constant of {@link Color} (RED, ORANGE, ...), red when there is none. */
    private static Color tint(String name) {
        try {
            // Reads the public static field of Color named by the uppercased name, so "red" gives
            // Color.RED. Any failure falls back to red, including a null name, an unknown field or
            // a field that is not a Color.
            return (Color) Color.class.getField(name.toUpperCase()).get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Color.RED;
        }
    }
}
