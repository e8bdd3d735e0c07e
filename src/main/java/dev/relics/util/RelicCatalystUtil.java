/*
 * Builds the Relic Catalyst item and recognizes it later. build writes the tier's enum name into
 * the item's persistent data under the key "relic_catalyst_tier". getTier reads that string back
 * and maps it to a Tier, so recognition rests on that tag alone, not on material, name or lore.
 * Renaming an enum constant therefore stops items already in play from being recognized. The
 * resource-pack model is applied only when the config enables it.
 */
package dev.relics.util;

import dev.relics.RelicsOfFate;
import dev.relics.config.ConfigManager;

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
 * Factory + identifier for the Relic Catalyst.
 */
public final class RelicCatalystUtil {

    /**
     * The enum name of each constant is the value persisted on items, as shown by build and
     * getTier.
     */
    public enum Tier {
        CATALYST(Material.NETHER_STAR, "&c");

        /** Fallback material when the resource pack is disabled. */
        public final Material fallbackMaterial;

        public final String color;

        Tier(Material fallbackMaterial, String color) {
            this.fallbackMaterial = fallbackMaterial;
            this.color = color;
        }

        /** Item model id in the resource pack. */
        public String modelId() {
            // Returns the same model id for every tier.
            return "catalyst";
        }
    }

    private static final String MODEL_NAMESPACE = "relics";

    private RelicCatalystUtil() {}

    private static NamespacedKey tierKey() {
        // The key is namespaced by the plugin instance, so the plugin must be initialized before
        // any call here.
        return new NamespacedKey(RelicsOfFate.getInstance(), "relic_catalyst_tier");
    }

    /** Builds a Catalyst {@link ItemStack} of the given tier. */
    public static ItemStack build(Tier tier) {
        ConfigManager cfg = RelicsOfFate.getInstance().getConfigManager();

        ItemStack item = new ItemStack(tier.fallbackMaterial);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color(tier.color + "&l✦ Relic Catalyst"));

        List<String> lore = new ArrayList<>();
        // A leading blank lore line separates the description from the display name.
        lore.add("");
        for (String line : RelicItemUtil.wrap(
                "A crystallized fragment of raw relic power. Hold this and right-click "
                        + "your Relic item to permanently unlock its ultimate ability.")) {
            lore.add(Logger.color("&7" + line));
        }
        lore.add("");
        lore.add(Logger.color("&d★ Unlocks: &7Ultimate Ability"));
        lore.add(Logger.color("&8Right-Click while holding your Relic"));
        meta.setLore(lore);
        if (cfg.isResourcePackEnabled()) {
            // Produces the model key relics:catalyst; without it the item looks like the plain
            // fallback material.
            meta.setItemModel(new NamespacedKey(MODEL_NAMESPACE, tier.modelId()));
        }
        // The enchantment together with HIDE_ENCHANTS adds the glint without a visible enchant
        // line; the true argument lifts the level restriction.
        meta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
        meta.getPersistentDataContainer().set(
                tierKey(), PersistentDataType.STRING, tier.name());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Reads the Catalyst tier from an {@link ItemStack}'s PDC, or returns {@code
     * null} if the item is not a Catalyst.
     */
    public static Tier getTier(ItemStack item) {
        // Air, null and meta-less stacks are rejected before getItemMeta is called.
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        String raw = meta.getPersistentDataContainer()
                .get(tierKey(), PersistentDataType.STRING);
        if (raw == null) {
            return null;
        }
        try {
            return Tier.valueOf(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /** Whether an {@link ItemStack} is any Catalyst tier. */
    public static boolean isCatalyst(ItemStack item) {
        // True only when getTier resolves a known tier.
        return getTier(item) != null;
    }
}
