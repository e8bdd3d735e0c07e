/*
 * Declares the Lifesteal passive only by id, colour-coded name and description; both lifecycle
 * methods are empty, so no healing of any kind happens within this class.
 */
package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;

public final class LifestealPassive extends PassiveAbility {

    public LifestealPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "LIFESTEAL"; }
    @Override public String getDisplayName() { return "&4♥ Lifesteal"; }
    @Override public String getDescription() { return "Heal for 10% of melee damage dealt."; }

    @Override public void apply(Player player)  { /* handled by a combat listener */ }
    @Override public void remove(Player player) { /* handled by a combat listener */ }
}
