package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * StrengthBoostPassive — grants Strength I while the relic is held.
 */
public final class StrengthBoostPassive extends PassiveAbility {

    public StrengthBoostPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "STRENGTH_BOOST"; }
    @Override public String getDisplayName() { return "&4✦ Empowered Blood"; }
    @Override public String getDescription() { return "You deal slightly more melee damage at all times. Strength I."; }

    @Override
    public void apply(Player player) {
        // Amplifier 0 is level I, which adds 3 melee damage in vanilla; -1 means no expiry, and
        // particles and ambient styling are off.
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        // Clears all Strength, including the higher levels from Blood Frenzy or Forest Guardian.
        player.removePotionEffect(PotionEffectType.STRENGTH);
    }
}
