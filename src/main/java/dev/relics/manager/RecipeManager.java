/*
 * Builds two shaped 3×3 crafting recipes, one whose result comes from RelicCatalystUtil and one
 * from RelicReforgeUtil, and adds them to the server under keys namespaced to the plugin.
 * registerAll adds both recipes, and unregisterAll removes them again by rebuilding the same two
 * keys.
 */
package dev.relics.manager;

import dev.relics.RelicsOfFate;
import dev.relics.util.Logger;
import dev.relics.util.RelicCatalystUtil;
import dev.relics.util.RelicReforgeUtil;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Registers the Relic Catalyst and Reforging Core as craftable recipes.
 *
 * Catalyst recipe (3x3 shaped):
 *   [Totem  ][DragonBr][WitherSk ]
 *   [DragBr ][NetherSt][DragBr   ]
 *   [WitherSk][DragBr ][Totem    ]
 */
public final class RecipeManager {

    private final RelicsOfFate plugin;

    public RecipeManager(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    public void registerAll() {
        registerCatalyst();
        registerReforge();
        Logger.info("&aRegistered 1 Relic Catalyst recipe + 1 Reforging Core recipe.");
    }

    private void registerCatalyst() {
        // This key string must match the one in unregisterAll, or the recipe stays registered
        // after unregistering.
        NamespacedKey key = new NamespacedKey(plugin, "catalyst");
        // The catalyst item is built once here and becomes the result every craft of this recipe
        // yields.
        ItemStack result = RelicCatalystUtil.build(RelicCatalystUtil.Tier.CATALYST);
        ShapedRecipe recipe = new ShapedRecipe(key, result);
        recipe.shape("TDW", "DND", "WDT");
        recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
        recipe.setIngredient('D', Material.DRAGON_BREATH);
        // A one-material choice, so only a wither skeleton skull fills the two W corners.
        recipe.setIngredient('W', new RecipeChoice.MaterialChoice(Material.WITHER_SKELETON_SKULL));
        recipe.setIngredient('N', Material.NETHER_STAR);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerReforge() {
        NamespacedKey key = new NamespacedKey(plugin, "relic_reforge_core");
        ItemStack result = RelicReforgeUtil.build();
        ShapedRecipe recipe = new ShapedRecipe(key, result);
        // 3×3 shaped — Diamond Blocks at the corners, Nether Stars top and
        // bottom center, Netherite Ingots left and right, Ancient Debris center.
        recipe.shape("DND", "ESE", "DND");
        // Each letter here maps to the characters in the shape rows above, so D fills the four
        // corners.
        recipe.setIngredient('D', Material.DIAMOND_BLOCK);
        recipe.setIngredient('N', Material.NETHER_STAR);
        recipe.setIngredient('E', Material.NETHERITE_INGOT);
        recipe.setIngredient('S', Material.ANCIENT_DEBRIS);
        plugin.getServer().addRecipe(recipe);
    }

    public void unregisterAll() {
        // The keys are rebuilt from the same strings used at registration, so both recipes are
        // found and removed.
        plugin.getServer().removeRecipe(new NamespacedKey(plugin, "catalyst"));
        plugin.getServer().removeRecipe(new NamespacedKey(plugin, "relic_reforge_core"));
    }
}
