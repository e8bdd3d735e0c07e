/*
 * Keeps recipe GUIs inert and drives navigation from tagged icons. Clicks and drags in any
 * inventory held by a RelicRecipeGuiHolder are cancelled. A clicked item's action tag then reopens
 * the index for "back" or opens a detail view for "open:<n>".
 */
package dev.relics.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Listener for {@link RelicRecipeGuiHolder} -- the recipe GUI is fully
 * read-only; every click is cancelled and clickable items (those carrying
 * the {@link RelicRecipeGuiBuilder#actionKey()} PDC tag) drive the menu.
 */
public final class RelicRecipeGuiListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof RelicRecipeGuiHolder)) return;
        // Cancelled before the player check, so no clicker can move items.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        String action = readAction(clicked);
        // Untagged items such as frame panes, ingredients or empty slots do nothing.
        if (action == null) return;

        if (action.equals("back")) {
            player.openInventory(RelicRecipeGuiBuilder.buildIndex());
        } else if (action.startsWith("open:")) {
            try {
                // "open:1" parses to 1, the Reforging Core detail; an out-of-range number makes
                // buildDetail return the index view.
                int index = Integer.parseInt(action.substring("open:".length()));
                player.openInventory(RelicRecipeGuiBuilder.buildDetail(index));
            } catch (NumberFormatException ignored) {
                // malformed tag -- leave the GUI open
            }
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // Drags would place items without a click event, so they are cancelled too.
        if (event.getInventory().getHolder() instanceof RelicRecipeGuiHolder) {
            event.setCancelled(true);
        }
    }

    private String readAction(ItemStack item) {
        // Null for an empty slot or an item with no meta; a missing tag also yields null.
        if (item == null || !item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer()
                .get(RelicRecipeGuiBuilder.actionKey(), PersistentDataType.STRING);
    }
}
