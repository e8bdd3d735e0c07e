package dev.relics.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * Marks the main Relic GUI, so listeners can recognise its inventory by holder type.
 */
public final class RelicGuiHolder implements InventoryHolder {

    /**
     * Stays null until setInventory is called with the inventory built for this holder.
     */
    private Inventory inventory;

    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    @Override
    public @NotNull Inventory getInventory() { return inventory; }
}
