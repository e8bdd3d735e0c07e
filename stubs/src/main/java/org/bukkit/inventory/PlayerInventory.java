/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.inventory;

/** Slots 0-8 hotbar, 9-35 storage, 36-39 armour, 40 off hand. */
public class PlayerInventory extends Inventory {
    private int heldSlot;

    public PlayerInventory(InventoryHolder holder) { super(holder, 41, "Inventory"); }

    @Override protected int storageSize() { return 36; }

    public int getHeldItemSlot() { return heldSlot; }
    /**
     * No 0-8 check, unlike Bukkit, which throws.
     */
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { return orAir(getItem(heldSlot)); }
    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }

    private static ItemStack orAir(ItemStack i) { return i == null ? new ItemStack(org.bukkit.Material.AIR) : i; }
}
