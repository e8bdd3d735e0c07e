/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.inventory;

/** A 3x3 crafting grid (slots 1-9) with its result (slot 0). */
public class CraftingInventory extends Inventory {
    public CraftingInventory(InventoryHolder holder) { super(holder, 10, "Crafting"); }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack result) { setItem(0, result); }
}
