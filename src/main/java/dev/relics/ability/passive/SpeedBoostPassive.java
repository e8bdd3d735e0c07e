package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * SpeedBoostPassive — grants Speed I while the relic is held.
 */
public final class SpeedBoostPassive extends PassiveAbility {

    public SpeedBoostPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "SPEED_BOOST"; }
    @Override public String getDisplayName() { return "&b➤ Swiftness"; }
    @Override public String getDescription() { return "You move faster at all times. Speed I."; }

    @Override
    public void apply(Player player) {
        // -1 gives infinite duration and amplifier 0 gives level I; ambient and particles are both
        // switched off.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        player.removePotionEffect(PotionEffectType.SPEED);
    }
}
