/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory inventory;
    private boolean cancelled;

    public InventoryDragEvent(HumanEntity who, Inventory inventory) { this.who = who; this.inventory = inventory; }

    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
}
