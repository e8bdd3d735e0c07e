package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * ResistanceBoostPassive — grants Resistance I while the relic is held.
 */
public final class ResistanceBoostPassive extends PassiveAbility {

    public ResistanceBoostPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "RESISTANCE_BOOST"; }
    @Override public String getDisplayName() { return "&7⛨ Thick Hide"; }
    @Override public String getDescription() { return "You take slightly less damage at all times. Resistance I."; }

    @Override
    public void apply(Player player) {
        // Amplifier 0 is level I, a 20% damage cut in vanilla; -1 means no expiry and the false
        // flags hide particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        // Removes all Resistance, so it also ends a stronger one granted by an ultimate such as
        // Forest Guardian.
        player.removePotionEffect(PotionEffectType.RESISTANCE);
    }
}
