package dev.relics.gui;

import dev.relics.RelicsOfFate;
import dev.relics.util.Logger;
import dev.relics.util.RelicCatalystUtil;
import dev.relics.util.RelicReforgeUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds the in-game Relic recipe GUIs. Two views share one builder:
 *
 * <ul>
 *   <li><b>Index</b> -- a menu listing the RELIC CATALYST and the
 *       RELIC REFORGING CORE. Clicking either icon opens its recipe view.</li>
 *   <li><b>Detail</b> -- a 3x3 ingredient grid showing the crafting-table
 *       pattern, an arrow pointing at the result, the resulting item at
 *       right, and a Back button.</li>
 * </ul>
 *
 * Both use the {@link RelicRecipeGuiHolder} type, whose page is -1 for the
 * index and the entry index for a detail view. Every clickable icon
 * carries the hidden {@link #actionKey()} PDC tag so the listener can tell a
 * real button apart from plain chrome (frames, empty slots).
 */
public final class RelicRecipeGuiBuilder {

    /**
     * Static-only builder; never instantiated.
     */
    private RelicRecipeGuiBuilder() {}

    private static final int SIZE = 54;

    // 3x3 grid at columns 1-3, rows 1-3 of the chest (top-left at 10).
    private static final int[] GRID_SLOTS = { 10, 11, 12, 19, 20, 21, 28, 29, 30 };
    /**
     * The arrow at 23 and the result at 25 share the grid's middle row (19-21), with 22 and 24
     * left empty.
     */
    private static final int ARROW_SLOT = 23;
    private static final int RESULT_SLOT = 25;
    private static final int BACK_SLOT = 49;
    private static final int HEADER_SLOT = 4;

    // Index menu button slots.
    private static final int[] INDEX_SLOTS = { 21, 23 };

    /**
     * A new key each call; keys with the same plugin and name are equal, so the tag written here
     * still matches the one the listener reads.
     */
    static NamespacedKey actionKey() {
        return new NamespacedKey(RelicsOfFate.getInstance(), "recipe_gui_action");
    }

    // ---------------- entry shape ----------------

    private record Entry(String displayName, ItemStack result, Material[] shape) {}

    /**
     * The recipes shown in the GUI, each with its 3x3 shape listed row by row.
     */
    private static List<Entry> entries() {
        // Rebuilt on every call, so each GUI shows freshly built result items, and list positions
        // double as the open: action indices.
        List<Entry> list = new ArrayList<>();

        // Relic Catalyst
        list.add(new Entry("&c&lRelic Catalyst",
                RelicCatalystUtil.build(RelicCatalystUtil.Tier.CATALYST),
                new Material[]{
                        Material.TOTEM_OF_UNDYING, Material.DRAGON_BREATH, Material.WITHER_SKELETON_SKULL,
                        Material.DRAGON_BREATH, Material.NETHER_STAR, Material.DRAGON_BREATH,
                        Material.WITHER_SKELETON_SKULL, Material.DRAGON_BREATH, Material.TOTEM_OF_UNDYING }));

        // Relic Reforging Core
        list.add(new Entry("&d&lRelic Reforging Core",
                RelicReforgeUtil.build(),
                new Material[]{
                        Material.DIAMOND_BLOCK, Material.NETHER_STAR, Material.DIAMOND_BLOCK,
                        Material.NETHERITE_INGOT, Material.ANCIENT_DEBRIS, Material.NETHERITE_INGOT,
                        Material.DIAMOND_BLOCK, Material.NETHER_STAR, Material.DIAMOND_BLOCK }));

        return list;
    }

    // ---------------- index ----------------

    public static Inventory buildIndex() {
        List<Entry> entries = entries();
        RelicRecipeGuiHolder holder = new RelicRecipeGuiHolder();
        Inventory inv = Bukkit.createInventory(holder, SIZE,
                Logger.color("&8&l✦ &6&lRELIC RECIPES &8&l✦"));
        holder.setInventory(inv);
        // -1 marks the index page; detail pages store their entry index.
        holder.setPage(-1);

        layoutBackground(inv);
        inv.setItem(HEADER_SLOT, headerIcon("&6&l✦ Relic Recipes",
                "Click any item below to see its full recipe."));
        // Entries beyond the two index slots get no button.
        for (int i = 0; i < entries.size() && i < INDEX_SLOTS.length; i++) {
            Entry e = entries.get(i);
            // withAction clones the result, so the tag and click hint never touch the entry's own
            // item.
            inv.setItem(INDEX_SLOTS[i], withAction(e.result(), "open:" + i));
        }
        return inv;
    }

    // ---------------- detail ----------------

    public static Inventory buildDetail(int index) {
        List<Entry> entries = entries();
        // An out-of-range index, such as one from a stale tag, falls back to the index menu.
        if (index < 0 || index >= entries.size()) return buildIndex();
        Entry entry = entries.get(index);

        RelicRecipeGuiHolder holder = new RelicRecipeGuiHolder();
        Inventory inv = Bukkit.createInventory(holder, SIZE,
                Logger.color("&8&l✦ &6&lRELIC RECIPES &8&l✦"));
        holder.setInventory(inv);
        holder.setPage(index);

        layoutBackground(inv);
        inv.setItem(HEADER_SLOT, headerIcon(entry.displayName(),
                "The exact shape and ingredients below."));

        for (int i = 0; i < GRID_SLOTS.length; i++) {
            inv.setItem(GRID_SLOTS[i], ingredientIcon(entry.shape()[i]));
        }

        inv.setItem(ARROW_SLOT, arrowIcon());
        // Cloned and left untagged, so clicking the displayed result does nothing.
        inv.setItem(RESULT_SLOT, entry.result().clone());
        inv.setItem(BACK_SLOT, withAction(backIcon(), "back"));
        return inv;
    }

    // ---------------- item builders ----------------

    private static ItemStack withAction(ItemStack base, String action) {
        // Works on a clone; the base stack is never altered.
        ItemStack item = base.clone();
        ItemMeta meta = item.getItemMeta();
        // Keeps existing lore and appends the click hint below a blank spacer.
        List<String> lore = meta.hasLore() && meta.getLore() != null
                ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        lore.add("");
        // Any action other than "back" gets the recipe hint.
        lore.add(Logger.color(action.equals("back") ? "&e▶ Click to go back"
                                                    : "&e▶ Click to view full recipe"));
        meta.setLore(lore);
        meta.getPersistentDataContainer().set(actionKey(), PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Plain one-item icon with no action tag, so a click on it is ignored.
     */
    private static ItemStack ingredientIcon(Material m) {
        ItemStack item = new ItemStack(m, 1);
        ItemMeta meta = item.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack arrowIcon() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color("&f➜ &7Crafts into"));
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack backIcon() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color("&c← Back"));
        meta.setLore(List.of(Logger.color("&7Return to the recipe list")));
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack headerIcon(String name, String description) {
        ItemStack item = new ItemStack(Material.KNOWLEDGE_BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color(name));
        meta.setLore(List.of(Logger.color("&7" + description)));
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack filler() {
        ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Same three-pass frame as the main Relic GUI: fill, clear slots 9-44, repaint the outer
     * border.
     */
    private static void layoutBackground(Inventory inv) {
        ItemStack filler = filler();
        for (int i = 0; i < SIZE; i++) inv.setItem(i, filler);
        // Clear the four inner rows, then restore the one-slot outer border.
        for (int i = 9; i < 45; i++) inv.setItem(i, null);
        for (int col = 0; col < 9; col++) {
            inv.setItem(col, filler);
            inv.setItem(45 + col, filler);
        }
        for (int row = 0; row < 6; row++) {
            inv.setItem(row * 9, filler);
            inv.setItem(row * 9 + 8, filler);
        }
    }
}
