/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape;
    private final Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result.clone(); }

    /**
     * Stores any rows unchecked here, unlike Bukkit, which demands one to three rows of one to
     * three characters.
     */
    public ShapedRecipe shape(String... rows) { shape = rows.clone(); return this; }
    public ShapedRecipe setIngredient(char c, Material m) { return setIngredient(c, new RecipeChoice.MaterialChoice(m)); }
    public ShapedRecipe setIngredient(char c, RecipeChoice choice) { ingredients.put(c, choice); return this; }

    public String[] getShape() { return shape.clone(); }
    public Map<Character, RecipeChoice> getChoiceMap() { return new LinkedHashMap<>(ingredients); }
    @Override public ItemStack getResult() { return result.clone(); }
    @Override public NamespacedKey getKey() { return key; }
}
