/*
 * Names the Lightning Immunity passive by id, display text and description; apply and remove leave
 * the player untouched, so nothing in this class blocks lightning damage.
 */
package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

public final class LightningImmunityPassive extends PassiveAbility {

    public LightningImmunityPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "LIGHTNING_IMMUNITY"; }
    @Override public String getDisplayName() { return "&e⚡ Lightning Immunity"; }
    @Override public String getDescription() { return "Lightning never harms you."; }

    @Override public void apply(Player player)  { /* handled via combat listener */ }
    @Override public void remove(Player player) { /* handled via combat listener */ }
}
