package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

/**
 * NoFallDamagePassive — marker-based; the actual cancellation is handled
 * elsewhere. This class just hooks into the apply/remove lifecycle.
 */
public final class NoFallDamagePassive extends PassiveAbility {

    public NoFallDamagePassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "NO_FALL_DAMAGE"; }
    @Override public String getDisplayName() { return "&f🪂 No Fall Damage"; }
    @Override public String getDescription() { return "You never take fall damage, no matter how far you drop."; }

    /**
     * Fall damage is cancelled outside this class; these hooks exist only so the lifecycle treats
     * it like other passives.
     */
    @Override public void apply(Player player)  { /* handled by a listener */ }
    @Override public void remove(Player player) { /* handled by a listener */ }
}
