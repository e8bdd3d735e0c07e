package dev.relics.util;

import dev.relics.RelicsOfFate;
import dev.relics.ability.AbilityRegistry;
import dev.relics.ability.ActiveAbility;
import dev.relics.ability.PassiveAbility;
import dev.relics.config.ConfigManager;
import dev.relics.model.Relic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class RelicItemUtil {

    private static final String MODEL_NAMESPACE = "relics";

    /** Wrap width in characters. */
    private static final int LORE_WRAP_WIDTH = 40;

    private RelicItemUtil() {}

    private static NamespacedKey relicKey() {
        return new NamespacedKey(RelicsOfFate.getInstance(), "relic_id");
    }

    public static ItemStack build(Relic relic) {
        return build(relic, false);
    }

    /** Builds the relic item. When {@code ultimateUnlocked} is true the ultimate
     *  line shows as unlocked (no Catalyst message).
     */
    public static ItemStack build(Relic relic, boolean ultimateUnlocked) {
        ConfigManager cfg = RelicsOfFate.getInstance().getConfigManager();
        Material material = cfg.getRelicItemMaterial();

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        // Only the {relic} token is replaced; any other braces in the format remain as written.
        String name = cfg.getRelicItemNameFormat().replace("{relic}", relic.getName());
        meta.setDisplayName(Logger.color(name));
        meta.setLore(buildLore(relic, ultimateUnlocked));

        meta.setUnbreakable(cfg.isRelicItemUnbreakable());
        if (cfg.isResourcePackEnabled()) {
            meta.setItemModel(new NamespacedKey(MODEL_NAMESPACE, relic.getId()));
        }
        if (cfg.isRelicItemGlow()) {
            meta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        // Items are identified only by this PDC tag, never by name or material, so renamed or
        // retextured items still count.
        meta.getPersistentDataContainer().set(relicKey(), PersistentDataType.STRING, relic.getId());
        item.setItemMeta(meta);
        return item;
    }

    /** Builds the full lore: flavor text, passive, active and ultimate
     *  descriptions, weakness, and controls.
     */
    private static List<String> buildLore(Relic relic, boolean ultimateUnlocked) {
        AbilityRegistry abilities = RelicsOfFate.getInstance().getAbilityRegistry();
        List<String> lore = new ArrayList<>();

        // Flavor text.
        lore.add("");
        for (String line : relic.getLore()) {
            lore.add(Logger.color(line));
        }

        // Passive ability descriptions (supports multiple passives).
        for (String passiveId : relic.getPassiveIds()) {
            PassiveAbility passive = abilities.getPassive(passiveId);
            // Unknown passive ids are skipped quietly, so a config typo just leaves that section
            // out of the lore.
            if (passive == null) {
                continue;
            }
            lore.add("");
            lore.add(Logger.color("&b✦ " + passive.getDisplayName() + " &7(Passive)"));
            for (String wrapped : wrap(passive.getDescription())) {
                lore.add(Logger.color("&7" + wrapped));
            }
        }

        // Active ability description.
        ActiveAbility active = abilities.getActive(relic.getActiveId());
        if (active != null) {
            lore.add("");
            lore.add(Logger.color("&e⚔ " + active.getDisplayName() + " &7(Active)"));
            for (String wrapped : wrap(active.getDescription())) {
                lore.add(Logger.color("&7" + wrapped));
            }
        }

        // Second active ability description (optional).
        ActiveAbility active2 = abilities.getActive(relic.getActiveId2());
        if (active2 != null) {
            lore.add("");
            lore.add(Logger.color("&e⚔ " + active2.getDisplayName() + " &7(Active II)"));
            for (String wrapped : wrap(active2.getDescription())) {
                lore.add(Logger.color("&7" + wrapped));
            }
        }

        // Ultimate ability description (locked or unlocked).
        ActiveAbility ultimate = abilities.getUltimate(relic.getUltimateId());
        if (ultimate != null) {
            lore.add("");
            if (ultimateUnlocked) {
                lore.add(Logger.color("&d★ " + ultimate.getDisplayName() + " &7(Ultimate)"));
                for (String wrapped : wrap(ultimate.getDescription())) {
                    lore.add(Logger.color("&7" + wrapped));
                }
            } else {
                lore.add(Logger.color("&8★ " + ultimate.getDisplayName() + " &4(Locked)"));
                lore.add(Logger.color("&7Combine with a &eRelic Catalyst &7to unlock."));
                lore.add(Logger.color("&8Use /relic recipe to see how."));
            }
        }

        // Weakness block (plain language).
        if (relic.getWeaknessDescription() != null && !relic.getWeaknessDescription().isBlank()) {
            lore.add("");
            lore.add(Logger.color("&c⚠ Weakness"));
            for (String wrapped : wrap(relic.getWeaknessDescription())) {
                lore.add(Logger.color("&7" + wrapped));
            }
        }

        // Control hints at the bottom.
        lore.add("");
        lore.add(Logger.color("&eRight-Click &7- Active Ability"));
        lore.add(Logger.color("&eSwap Hands (F) &7- Active II Ability"));
        // The unlocked state changes both the hint wording and its color.
        lore.add(Logger.color(ultimateUnlocked
                ? "&dSneak + Right-Click &7- Ultimate Ability"
                : "&8Sneak + Right-Click &8- Ultimate (Locked)"));

        return lore;
    }

    /** Wraps {@code text} into lines of at most {@link #LORE_WRAP_WIDTH}
     *  characters, breaking on spaces.
     */
    public static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        // Null or blank text gives an empty list, so callers add no lines.
        if (text == null || text.isBlank()) {
            return lines;
        }
        StringBuilder current = new StringBuilder();
        // Splitting on single spaces keeps empty tokens from repeated spaces, which come out as
        // extra spaces.
        for (String word : text.split(" ")) {
            // A line is flushed only when it is non-empty, so a single word longer than 40
            // characters stays whole on a line by itself instead of being split.
            if (current.length() > 0
                    && current.length() + 1 + word.length() > LORE_WRAP_WIDTH) {
                lines.add(current.toString());
                current = new StringBuilder();
            }
            if (current.length() > 0) {
                current.append(' ');
            }
            current.append(word);
        }
        if (current.length() > 0) {
            lines.add(current.toString());
        }
        return lines;
    }

    // --- Identification ---

    /** Returns the relic id stored on an item via PDC, or null if not a relic item. */
    public static String getRelicId(ItemStack item) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().get(relicKey(), PersistentDataType.STRING);
    }

    /** Whether an item is one of our relic items. */
    public static boolean isRelicItem(ItemStack item) {
        return getRelicId(item) != null;
    }

    // --- Inventory operations ---

    /** Replaces all relic items in the player's inventory with a single fresh one. */
    public static void giveRelicItem(Player player, Relic relic) {
        giveRelicItem(player, relic, false);
    }

    /** Replaces all relic items with a fresh one honoring an explicit unlock flag. */
    public static void giveRelicItem(Player player, Relic relic, boolean ultimateUnlocked) {
        // Every tagged relic item is removed first, including other relics, so the player ends up
        // holding only this one.
        removeAllRelicItems(player);
        // When the inventory is full, addItem returns the leftover item, which is dropped at the
        // player's feet so the new item is not lost.
        player.getInventory().addItem(build(relic, ultimateUnlocked)).values()
                .forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
    }

    /** Rebuilds the first slot holding this relic in place, preserving the
     *  holder's other items.
     */
    public static void refreshRelicItem(Player player, Relic relic, boolean ultimateUnlocked) {
        PlayerInventory inv = player.getInventory();
        // The scan covers getSize slots only, and the first match is replaced; other copies are
        // not changed.
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // The comparison is called on the relic id, so slots that are null or untagged safely
            // fail to match.
            if (relic.getId().equals(getRelicId(stack))) {
                inv.setItem(i, build(relic, ultimateUnlocked));
                return;
            }
        }
    }

    /** Removes all relic items from a player's inventory. */
    public static void removeAllRelicItems(Player player) {
        PlayerInventory inv = player.getInventory();
        for (int i = 0; i < inv.getSize(); i++) {
            if (isRelicItem(inv.getItem(i))) {
                inv.setItem(i, null);
            }
        }
    }

    /** Checks if a player already has a relic item in their inventory. */
    public static boolean hasRelicItem(Player player, String relicId) {
        PlayerInventory inv = player.getInventory();
        for (int i = 0; i < inv.getSize(); i++) {
            // relicId must be non-null here, since equals is called on it.
            if (relicId.equals(getRelicId(inv.getItem(i)))) {
                return true;
            }
        }
        return false;
    }
}
