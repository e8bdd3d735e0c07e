/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, ANCIENT_DEBRIS, ARROW, BLAZE_POWDER, BLAZE_ROD, BONE, CLOCK, COBBLESTONE, COBWEB,
    DIAMOND_BLOCK, DIRT, DRAGON_BREATH, ECHO_SHARD, ENCHANTED_BOOK, ENDER_EYE, FEATHER, FIRE_CHARGE,
    GRASS_BLOCK, GRAY_DYE, GRAY_STAINED_GLASS_PANE, HEART_OF_THE_SEA, IRON_PICKAXE, IRON_SWORD,
    KNOWLEDGE_BOOK, LEATHER_BOOTS, MAGMA_BLOCK, NETHERITE_INGOT, NETHER_STAR, OAK_LEAVES,
    OAK_SAPLING, PACKED_ICE, REDSTONE, SKELETON_SKULL, STONE, TOTEM_OF_UNDYING, TRIDENT,
    WITHER_SKELETON_SKULL;

    /** Finds a material by name, ignoring case and an optional "minecraft:" prefix. */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String n = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        try {
            return valueOf(n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public BlockData createBlockData() { return () -> this; }

    /** Whether a block of this material lets entities through. */
    public boolean isSolid() { return this != AIR && this != COBWEB && this != OAK_SAPLING; }
}
