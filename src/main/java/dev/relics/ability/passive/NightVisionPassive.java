/*
 * Adds a lasting Night Vision effect on apply and removes it on remove, alongside the id and
 * display strings.
 */
package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * NightVisionPassive — grants Night Vision while the relic is held.
 */
public final class NightVisionPassive extends PassiveAbility {

    public NightVisionPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "NIGHT_VISION"; }
    @Override public String getDisplayName() { return "&5👁 Night Vision"; }
    @Override public String getDescription() { return "See perfectly in the dark at all times."; }

    @Override
    public void apply(Player player) {
        // Duration -1 never runs out and amplifier 0 is level I; the false flags hide the ambient
        // styling and particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        // Drops the effect whatever its source.
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
    }
}
