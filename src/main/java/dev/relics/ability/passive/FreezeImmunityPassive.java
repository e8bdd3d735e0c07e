package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

/**
 * FreezeImmunityPassive — marker passive; powder snow and freezing are
 * cancelled elsewhere, so apply/remove have nothing to do.
 */
public final class FreezeImmunityPassive extends PassiveAbility {

    public FreezeImmunityPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FREEZE_IMMUNITY"; }
    @Override public String getDisplayName() { return "&b❄ Freeze Immunity"; }
    @Override public String getDescription() { return "Powder snow and freezing cannot slow you."; }

    /**
     * Powder snow and freeze cancellation happen outside this class, so apply and remove have no
     * effect state to manage.
     */
    @Override public void apply(Player player)  { /* handled by a listener */ }
    @Override public void remove(Player player) { /* handled by a listener */ }
}
