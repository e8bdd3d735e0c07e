package dev.relics.ability;

import dev.relics.RelicsOfFate;

import org.bukkit.entity.Player;

/**
 * Base contract for all active abilities.
 * Subclasses implement the specific effect/particle/sound logic.
 */
public abstract class ActiveAbility {

    protected final RelicsOfFate plugin;

    protected ActiveAbility(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    /** Unique ID used to look up this ability. */
    public abstract String getId();

    /** Human-readable name. */
    public abstract String getDisplayName();

    /** Short description. */
    public abstract String getDescription();

    /**
     * Execute this ability for the given player, scaled by relicPower.
     *
     * @param caster     the player using the ability
     * @param relicPower scaling factor, 100 applies the full effect
     */
    public abstract void execute(Player caster, double relicPower);

    /**
     * Scales a base value by relicPower. At 100 power the full base value
     * is applied; at lower power it scales down linearly.
     *
     * @param base       base effect magnitude
     * @param relicPower scaling factor, 100 applies the full base value
     * @return scaled value
     */
    protected static double scale(double base, double relicPower) {
        // The scaling is linear. For example, base 8 at power 50 gives 8 * 0.5 = 4. Power above
        // 100 raises the value above base, and power 0 gives 0.
        return base * (relicPower / 100.0);
    }
}
