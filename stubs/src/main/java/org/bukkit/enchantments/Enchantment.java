/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment LUCK_OF_THE_SEA = new Enchantment("luck_of_the_sea");
    private final String key;

    private Enchantment(String key) { this.key = key; }

    @Override
    public String toString() { return key; }
}
