/*
 * Defines the Reduced Knockback passive as an id, name and description with no-op apply and
 * remove, so this class itself changes no knockback; the half-distance figure appears here only in
 * the description text.
 */
package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

public final class ReducedKnockbackPassive extends PassiveAbility {
    public ReducedKnockbackPassive(RelicsOfFate plugin) { super(plugin); }
    @Override public String getId()          { return "REDUCED_KNOCKBACK"; }
    @Override public String getDisplayName() { return "&2⚓ Reduced Knockback"; }
    @Override public String getDescription() { return "You are knocked back half as far."; }
    @Override public void apply(Player player)  { /* handled by a combat listener */ }
    @Override public void remove(Player player) { /* nothing to clean up */ }
}
