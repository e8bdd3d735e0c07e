/*
 * Builds the Relic Reforging Core item and recognises it again. build makes a glowing nether star
 * with a coloured name, wrapped lore, an optional resource-pack model, and a string marker in its
 * persistent data. isReforgeCore checks for that marker, so a renamed copy or another item type
 * with the same name does not count. Both calls need the plugin instance, because the marker key
 * lives in the plugin's namespace.
 */
package dev.relics.util;

import dev.relics.RelicsOfFate;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Factory + identifier for the Relic Reforging Core, which forges a new relic
 * for a player whose relic has shattered.
 */
public final class RelicReforgeUtil {

    /**
     * Namespace of the resource-pack model key only; the marker uses the plugin's own namespace.
     */
    private static final String MODEL_NAMESPACE = "relics";

    private RelicReforgeUtil() {}

    private static NamespacedKey coreKey() {
        // A fresh key on each call; keys with the same namespace and name are equal, so lookups
        // match what build stored.
        return new NamespacedKey(RelicsOfFate.getInstance(), "relic_reforge_core");
    }

    /** Builds a Reforging Core {@link ItemStack}. */
    public static ItemStack build() {
        ItemStack item = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color("&d&l✦ Relic Reforging Core"));

        List<String> lore = new ArrayList<>();
        // The blank lines frame the wrapped description in the lore.
        lore.add("");
        for (String line : RelicItemUtil.wrap(
                "A core of condensed fate. Craft it while you hold no relic and it "
                        + "forges a new one for you.")) {
            lore.add(Logger.color("&7" + line));
        }
        lore.add("");
        lore.add(Logger.color("&d★ Forges: &7A new Relic"));
        meta.setLore(lore);
        if (RelicsOfFate.getInstance().getConfigManager().isResourcePackEnabled()) {
            meta.setItemModel(new NamespacedKey(MODEL_NAMESPACE, "reforge_core"));
        }
        // The enchantment only gives the glint, and HIDE_ENCHANTS hides its line; true ignores the
        // level and item restrictions.
        meta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
        // Only the presence of a string under this key is checked, never the value.
        meta.getPersistentDataContainer().set(coreKey(), PersistentDataType.STRING, "core");
        item.setItemMeta(meta);
        return item;
    }

    /** Whether an {@link ItemStack} is a Reforging Core. */
    public static boolean isReforgeCore(ItemStack item) {
        // Air and items without meta cannot carry the marker.
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
            return false;
        }
        return item.getItemMeta().getPersistentDataContainer()
                .get(coreKey(), PersistentDataType.STRING) != null;
    }
}
