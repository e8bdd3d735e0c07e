/*
 * Supplies the Fire Resistance passive: its id and colour-coded display text, plus a pair of
 * methods that add and clear the effect.
 */
package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * FireResistancePassive — Fire Resistance potion effect, invisible toggle.
 */
public final class FireResistancePassive extends PassiveAbility {

    public FireResistancePassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FIRE_RESISTANCE"; }
    @Override public String getDisplayName() { return "&c🔥 Fire Resistance"; }
    @Override public String getDescription() { return "Fire and lava cannot harm you."; }

    @Override
    public void apply(Player player) {
        // Infinite duration (-1), level I (amplifier 0), no ambient flag and no particles, so the
        // effect does not expire by time.
        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        // Removes every Fire Resistance effect, including one from a drunk potion.
        player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
    }
}
