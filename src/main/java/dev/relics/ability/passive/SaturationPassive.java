package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

/**
 * SaturationPassive — prevents hunger depletion while the relic is held.
 * The actual cancellation is done elsewhere.
 */
public final class SaturationPassive extends PassiveAbility {

    public SaturationPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "SATURATION"; }
    @Override public String getDisplayName() { return "&6🍗 Never Hungry"; }
    @Override public String getDescription() { return "Your hunger never depletes."; }

    /**
     * Hunger depletion is cancelled outside this class; no effect is given, so there is nothing to
     * undo.
     */
    @Override public void apply(Player player)  { /* handled by a listener */ }
    @Override public void remove(Player player) { /* handled by a listener */ }
}
