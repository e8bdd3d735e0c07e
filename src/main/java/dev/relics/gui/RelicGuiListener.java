package dev.relics.gui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Keeps the main Relic GUI ({@link RelicGuiHolder}) read-only: every click and
 * drag in it is cancelled.
 */
public final class RelicGuiListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // getInventory() is the view's top inventory, so clicks in the player's own inventory
        // below are cancelled too. This also blocks shift-clicking items in.
        if (event.getInventory().getHolder() instanceof RelicGuiHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // Drags are cancelled as well; otherwise items could be spread into the GUI slots.
        if (event.getInventory().getHolder() instanceof RelicGuiHolder) {
            event.setCancelled(true);
        }
    }
}
