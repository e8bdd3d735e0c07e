package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicReforgeUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

/**
 * Gives the Relic Reforging Core its effect: crafting it forges a new relic
 * for a player who has none (a shattered relic counts as none).
 */
public final class RelicCraftListener implements Listener {

    private final RelicsOfFate plugin;

    public RelicCraftListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        // The recipe's result is tested, not the item in the result slot.
        if (!RelicReforgeUtil.isReforgeCore(event.getRecipe().getResult())) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;

        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null) {
            // Still loading: nothing can be forged yet.
            event.setCancelled(true);
            return;
        }
        // A player still holding a relic keeps their ingredients because the craft is cancelled.
        if (plugin.getRelicManager().getRelic(data.getRelicId()) != null) {
            event.setCancelled(true);
            Logger.send(player, "&cYou already carry a relic. The Reforging Core only answers "
                    + "those whose relic has shattered.");
            return;
        }

        // The ingredients are used, but the core itself is consumed by the forging.
        event.getInventory().setResult(null);
        // The new relic is drawn at random, like a first-join bind.
        Relic relic = PlayerConnectionListener.bind(plugin, player, data);
        Logger.send(player, "&d✦ The Reforging Core forges you a new relic: " + relic.getColoredName() + "&d!");
    }
}
