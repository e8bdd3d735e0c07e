package dev.relics.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * Marks the recipe GUI and remembers which page it shows (-1 for the overview).
 */
public final class RelicRecipeGuiHolder implements InventoryHolder {

    private Inventory inventory;
    /**
     * Defaults to 0 until setPage is called. -1 marks the overview.
     */
    private int page;

    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    @Override
    public @NotNull Inventory getInventory() { return inventory; }

    public void setPage(int page) { this.page = page; }
    public int getPage()          { return page; }
}
