/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

/** Particles only have names here: the stand-in draws nothing. */
public enum Particle {
    BLOCK, CLOUD, COMPOSTER, CRIT, DUST, ELECTRIC_SPARK, END_ROD, EXPLOSION_EMITTER, FLAME, FLASH,
    HAPPY_VILLAGER, ITEM_SNOWBALL, LARGE_SMOKE, LAVA, PORTAL, REVERSE_PORTAL, SMOKE, SNOWFLAKE,
    SQUID_INK;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) { this.color = color; this.size = size; }

        public Color getColor() { return color; }
        public float getSize() { return size; }
    }
}
