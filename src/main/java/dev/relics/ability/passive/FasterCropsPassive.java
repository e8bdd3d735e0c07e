package dev.relics.ability.passive;

import dev.relics.RelicsOfFate;
import dev.relics.ability.PassiveAbility;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class FasterCropsPassive extends PassiveAbility {

    public FasterCropsPassive(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FASTER_CROPS"; }
    @Override public String getDisplayName() { return "&a🌿 Faster Crops"; }
    @Override public String getDescription() { return "Crops grow and break faster near you. Haste I."; }

    @Override
    public void apply(Player player) {
        // Duration -1 means infinite in Bukkit, amplifier 0 is level I, and the two false flags
        // turn off the ambient look and the particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, -1, 0, false, false));
    }

    @Override
    public void remove(Player player) {
        // Clears any Haste, even one that came from another source.
        player.removePotionEffect(PotionEffectType.HASTE);
    }
}
