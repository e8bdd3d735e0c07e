/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static final Color ORANGE = new Color(255, 165, 0);
    public static final Color RED = new Color(255, 0, 0);
    public static final Color YELLOW = new Color(255, 255, 0);

    /**
     * Bukkit rejects values outside 0-255; this accepts any.
     */
    public static Color fromRGB(int r, int g, int b) { return new Color(r, g, b); }
}
