/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    /** A copy of the meta (a fresh one when the item has none); AIR has none. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        // Fresh meta is plain ItemMeta; Bukkit returns material-specific meta like FireworkMeta.
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta m) { meta = m == null ? null : m.clone(); return true; }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.setItemMeta(meta);
        return c;
    }
}
