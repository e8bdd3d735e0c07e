/*
 * Puts the caster into a timed buff state: four potion effects sharing one duration scaled from
 * 160 ticks by relic power, an instant heal also scaled by power, then particles, two sounds and
 * an action-bar message.
 */
package dev.relics.ability.ultimate;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * BloodFrenzyUltimate
 * For 8 seconds: Strength 2, Haste 2, Speed 1, Resistance 1.
 */
public final class BloodFrenzyUltimate extends ActiveAbility {

    public BloodFrenzyUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BLOOD_FRENZY"; }
    @Override public String getDisplayName() { return "&4♥ Blood Frenzy"; }
    @Override public String getDescription() { return "Berserker state – Strength, Haste and Speed for 8 seconds."; }

    @Override
    public void execute(Player player, double relicPower) {
        int duration = (int) Math.round(scale(160, relicPower)); // 8s base, scaled by relic power

        // Amplifier 1 means level II for Strength and Haste; Speed and Resistance below use 0,
        // level I. The true/true flags mark them ambient but still show particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH,   duration, 1, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE,      duration, 1, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,      duration, 0, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, duration, 0, true, true));

        // Immediate heal on cast
        player.setHealth(Math.min(player.getMaxHealth(),
                player.getHealth() + scale(4.0, relicPower)));

        // The heal just above adds scale(4.0, relicPower) health but is capped at the maximum, so
        // a caster at full health gains nothing.
        Location loc = player.getLocation();
        loc.getWorld().spawnParticle(Particle.CRIT,
                loc.clone().add(0, 1, 0), 200, 1, 1, 1, 0.3);
        loc.getWorld().playSound(loc,
                Sound.ENTITY_PLAYER_LEVELUP, 1f, 0.5f);
        loc.getWorld().playSound(loc,
                Sound.ENTITY_RAVAGER_ROAR, 2f, 0.7f);

        Logger.sendActionBar(player, "&4♥ BLOOD FRENZY – nothing can stop you!");
    }
}
