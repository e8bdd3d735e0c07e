/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private NamespacedKey itemModel;
    private PersistentDataContainer pdc = new PersistentDataContainer();

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l); }
    public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags); }
    /**
     * Ignores ignoreLimit and always returns true in this stub, unlike Bukkit, which can refuse a
     * level above the enchantment's limit and returns whether the meta changed.
     */
    public boolean addEnchant(Enchantment e, int level, boolean ignoreLimit) { enchants.put(e, level); return true; }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean u) { unbreakable = u; }
    public NamespacedKey getItemModel() { return itemModel; }
    public void setItemModel(NamespacedKey key) { itemModel = key; }
    public PersistentDataContainer getPersistentDataContainer() { return pdc; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.setLore(lore);
            m.flags = EnumSet.copyOf(getItemFlags());
            m.enchants = new LinkedHashMap<>(enchants);
            m.pdc = pdc.copy();
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
