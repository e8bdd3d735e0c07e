package dev.relics.ability;

import dev.relics.RelicsOfFate;

import org.bukkit.entity.Player;

/**
 * Base contract for all passive abilities.
 * Passives are always-on effects.
 */
public abstract class PassiveAbility {

    /**
     * This is set once by the subclass constructor. It is the same plugin instance that
     * AbilityRegistry passes to every ability.
     */
    protected final RelicsOfFate plugin;

    protected PassiveAbility(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    /** Unique ID matching an entry in the relic's passive IDs. */
    public abstract String getId();

    /** Human-readable description. */
    public abstract String getDescription();

    /**
     * Apply the passive effect to the player.
     */
    public abstract void apply(Player player);

    /**
     * Remove the passive effect from the player.
     */
    public abstract void remove(Player player);

    /** Display name for the passive. */
    public abstract String getDisplayName();
}
