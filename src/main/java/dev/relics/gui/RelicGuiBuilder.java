/*
 * Renders one player's relic and stats into a fresh 54-slot chest inventory owned by a
 * RelicGuiHolder. build first lays down a glass-pane frame and places the relic icon. It then
 * looks up each passive, active, secondary active and ultimate ability in the plugin's
 * AbilityRegistry and places the ones that resolve. Last it fills a stat row from PlayerData. Item
 * creation is handed to small icon helpers, which color names and lore through Logger.color.
 * Cooldown and death-limit figures are read from the config manager each time build runs.
 * formatDuration is public and can be used outside the GUI.
 */
package dev.relics.gui;

import dev.relics.RelicsOfFate;
import dev.relics.ability.AbilityRegistry;
import dev.relics.ability.ActiveAbility;
import dev.relics.ability.PassiveAbility;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicItemUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the player-facing Relic GUI -- a 9x6 chest showing your current
 * Relic's identity, its abilities with their cooldowns, and your personal stats.
 *
 * Only the outer border is filled; the interior holds the relic icon, the
 * ability row and a row of seven stat tiles (Kills, Deaths, Blocks Mined,
 * Distance Travelled, Ultimate Casts, Owner Since and Relic Power).
 */
public final class RelicGuiBuilder {

    /**
     * Holds only static builders; the private constructor keeps it from being instantiated.
     */
    private RelicGuiBuilder() {}

    /**
     * Six rows of nine; the border loops in build assume this 9-wide, 6-tall shape, so changing
     * SIZE alone would misplace the frame.
     */
    private static final int SIZE = 54;

    // Slots
    private static final int[] PASSIVE_SLOTS = { 20, 21, 22 };
    private static final int ACTIVE_SLOT = 23;   // the right-click ability
    private static final int ACTIVE2_SLOT = 25;  // the secondary (swap hands) ability
    /**
     * Sits between the right-click active at 23 and the swap-hands active at 25, so the third row
     * reads passives, active, ultimate, active II across columns 2 to 7.
     */
    private static final int ULTIMATE_SLOT = 24;
    /**
     * Centre of the second row, just above the ability row.
     */
    private static final int RELIC_SLOT = 13;
    // Fourth row: 7 stats between the side borders.
    private static final int[] STAT_SLOTS = { 28, 29, 30, 31, 32, 33, 34 };

    public static Inventory build(Relic relic, PlayerData data) {
        // The holder must exist before createInventory, which takes it as owner; the new inventory
        // is then handed back to it with setInventory.
        RelicGuiHolder holder = new RelicGuiHolder();
        Inventory inv = Bukkit.createInventory(holder, SIZE,
                Logger.color("&8&l✦ &6&lRELICS OF FATE &8&l✦"));
        holder.setInventory(inv);

        // Filler frame only -- the interior is left empty for the icons
        ItemStack filler = filler();
        // These three passes first fill the whole chest and then empty slots 9 through 44. They
        // then refill row 0, row 5 and columns 0 and 8, leaving columns 1 to 7 of rows 1 to 4
        // empty for icons. One filler stack is passed to every setItem call.
        for (int i = 0; i < SIZE; i++) inv.setItem(i, filler);
        // inner rows cleared
        for (int i = 9; i < 45; i++) inv.setItem(i, null);
        // restore the outer border (top row, bottom row, side columns)
        for (int col = 0; col < 9; col++) {
            inv.setItem(col, filler);
            inv.setItem(45 + col, filler);
        }
        for (int row = 0; row < 6; row++) {
            inv.setItem(row * 9, filler);
            inv.setItem(row * 9 + 8, filler);
        }

        // Relic identity
        inv.setItem(RELIC_SLOT, relicIcon(relic));

        // Registry lookups below may return null for unknown ids; each such slot is left empty
        // rather than failing.
        AbilityRegistry abilities = RelicsOfFate.getInstance().getAbilityRegistry();

        // Passives (up to three)
        List<String> passiveIds = relic.getPassiveIds();
        // Index i is shared between the id list and PASSIVE_SLOTS, so ids beyond the third are
        // ignored and an unknown id leaves a gap instead of shifting later passives left.
        for (int i = 0; i < passiveIds.size() && i < PASSIVE_SLOTS.length; i++) {
            PassiveAbility passive = abilities.getPassive(passiveIds.get(i));
            if (passive != null) {
                inv.setItem(PASSIVE_SLOTS[i], abilityIcon(Material.ENCHANTED_BOOK,
                        "&b✦ " + passive.getDisplayName(), "&7(Passive) &a✔", passive.getDescription(), null));
            }
        }

        // Active (right-click to cast)
        ActiveAbility active = abilities.getActive(relic.getActiveId());
        if (active != null) {
            // Both actives show the same configured cooldown figure, read at build time.
            String cd = RelicsOfFate.getInstance().getConfigManager().getActiveCooldownSec() + "s cooldown";
            inv.setItem(ACTIVE_SLOT, abilityIcon(Material.BLAZE_POWDER,
                    "&e⚔ " + active.getDisplayName(), "&7(Active - Right-Click) &a✔", active.getDescription(), cd));
        }

        // Secondary active (swap hands)
        ActiveAbility active2 = abilities.getActive(relic.getActiveId2());
        if (active2 != null) {
            String cd = RelicsOfFate.getInstance().getConfigManager().getActiveCooldownSec() + "s cooldown";
            inv.setItem(ACTIVE2_SLOT, abilityIcon(Material.FIRE_CHARGE,
                    "&e⚔ " + active2.getDisplayName(), "&7(Active II - Swap Hands) &a✔", active2.getDescription(), cd));
        }

        // Ultimate (shown as locked until the player has unlocked it)
        ActiveAbility ultimate = abilities.getUltimate(relic.getUltimateId());
        if (ultimate != null) {
            // Unlocked shows the real icon with the ultimate cooldown; locked shows a gray dye
            // with unlock instructions and no footer, though the ultimate's name still appears.
            if (data.isUltimateUnlocked()) {
                String cd = RelicsOfFate.getInstance().getConfigManager().getUltimateCooldownSec() + "s cooldown";
                inv.setItem(ULTIMATE_SLOT, abilityIcon(Material.DRAGON_BREATH,
                        "&d★ " + ultimate.getDisplayName(), "&7(Ultimate - Sneak + Right-Click) &a✔",
                        ultimate.getDescription(), cd));
            } else {
                inv.setItem(ULTIMATE_SLOT, abilityIcon(Material.GRAY_DYE,
                        "&8★ " + ultimate.getDisplayName(), "&4(Locked) &c✘",
                        "Craft a Relic Catalyst and right-click your relic item to unlock. Use /relic recipe.", null));
            }
        }

        // ---- STATS ----
        inv.setItem(STAT_SLOTS[0], statIcon(Material.IRON_SWORD, "&c⚔ Kills", String.valueOf(data.getKills())));
        inv.setItem(STAT_SLOTS[1], statIcon(Material.SKELETON_SKULL, "&8☠ Deaths", String.valueOf(data.getDeaths())));
        inv.setItem(STAT_SLOTS[2], statIcon(Material.IRON_PICKAXE, "&7⛏ Blocks Mined", String.valueOf(data.getBlocksMined())));
        // %.0f rounds to whole blocks, e.g. 1234.6 becomes "1235 blocks".
        inv.setItem(STAT_SLOTS[3], statIcon(Material.LEATHER_BOOTS, "&b✦ Distance Travelled",
                String.format("%.0f blocks", data.getDistanceTraveled())));
        inv.setItem(STAT_SLOTS[4], statIcon(Material.NETHER_STAR, "&d★ Ultimate Casts", String.valueOf(data.getUltimateCasts())));
        inv.setItem(STAT_SLOTS[5], statIcon(Material.CLOCK, "&6⏱ Owner Since", formatDuration(data.getTimeHeldMs())));
        int maxDeaths = RelicsOfFate.getInstance().getConfigManager().getMaxRelicDeaths();
        // Thresholds are 60 and above green, 30 to 59 yellow, below 30 red; e.g. power 45 with 2
        // deaths since the relic and a limit of 5 renders as a yellow "45% (2/5 deaths)".
        String powerColor = data.getRelicPower() >= 60 ? "&a" : data.getRelicPower() >= 30 ? "&e" : "&c";
        inv.setItem(STAT_SLOTS[6], statIcon(Material.TOTEM_OF_UNDYING, "&d✦ Relic Power",
                powerColor + data.getRelicPower() + "% &8(" + data.getDeathsSinceRelic() + "/" + maxDeaths + " deaths)"));

        return inv;
    }

    // ---- Icon builders ----

    private static ItemStack relicIcon(Relic relic) {
        // The item type comes from the relic itself; the name appends a gray "Relic" suffix to the
        // relic's colored name.
        ItemStack item = new ItemStack(relic.getIcon());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color(relic.getColoredName() + " &7Relic"));
        List<String> lore = new ArrayList<>();
        // Lore order is rarity stars, a blank spacer, then each relic lore line colored in turn.
        lore.add(Logger.color(stars(relic.getRarityStars())));
        lore.add("");
        for (String line : relic.getLore()) lore.add(Logger.color(line));
        meta.setLore(lore);
        // Hides the attribute tooltip that materials such as tools or weapons would otherwise
        // show.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack abilityIcon(Material material, String coloredName, String subtitle,
                                         String description, String footer) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color(coloredName));
        List<String> lore = new ArrayList<>();
        lore.add(Logger.color(subtitle));
        lore.add("");
        // Each wrapped description line is forced gray with a &7 prefix before coloring.
        for (String line : RelicItemUtil.wrap(description)) lore.add(Logger.color("&7" + line));
        // A null footer omits both the footer and its spacer, as for passives and the locked
        // ultimate.
        if (footer != null) { lore.add(""); lore.add(Logger.color("&8" + footer)); }
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack statIcon(Material material, String coloredName, String value) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Logger.color(coloredName));
        List<String> lore = new ArrayList<>();
        lore.add(Logger.color("&f" + value));
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack filler() {
        ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        // A single-space name keeps the pane from showing a visible title on hover.
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }

    private static String stars(int rarity) {
        // Out-of-range rarity is clamped to 1..5, so 0 still shows one filled star and 9 shows
        // five.
        int clamped = Math.max(1, Math.min(5, rarity));
        StringBuilder sb = new StringBuilder("&e");
        for (int i = 0; i < clamped; i++) sb.append('★');
        // Each empty star gets its own &7 prefix; e.g. rarity 3 gives "&e★★★&7☆&7☆".
        for (int i = clamped; i < 5; i++) sb.append("&7☆");
        return sb.toString();
    }

    /**
     * Formats an elapsed duration as days + hours, e.g. "1 day 15 hours".
     * Under a day it shows just hours ("10 hours"); under an hour it shows
     * "Less than an hour"; zero or negative shows "Just now".
     */
    public static String formatDuration(long ms) {
        if (ms <= 0) return "Just now";
        // Integer division floors to whole hours: 140,400,000 ms is 39 hours, giving 1 day and 15
        // hours.
        long totalHours = ms / 3_600_000L;
        long days = totalHours / 24L;
        long hours = totalHours % 24L;
        // Since ms is positive here, this only triggers for 1 to 3,599,999 ms, which floor to zero
        // hours.
        if (days <= 0 && hours <= 0) return "Less than an hour";
        StringBuilder sb = new StringBuilder();
        // Zero parts are skipped, so exactly 48 hours yields "2 days" with no hours part.
        if (days > 0) sb.append(days).append(days == 1 ? " day" : " days");
        if (hours > 0) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(hours).append(hours == 1 ? " hour" : " hours");
        }
        return sb.toString();
    }
}
