/*
 * Drains health from every other living entity in a box around the caster, then heals the caster
 * for half of the total drained. Each target's drain is capped at its current health, and the
 * capped amounts are summed to give the heal. The caster also gets a brief Strength buff,
 * particles, sounds and an action-bar readout of the amount healed.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * BLOOD_SURGE — drain 4 HP (scaled by relic power) from all enemies within 6 blocks,
 * healing self for 50% of total drained.
 */
public final class BloodSurgeAbility extends ActiveAbility {

    public BloodSurgeAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "BLOOD_SURGE"; }
    @Override public String getDisplayName() { return "&4♥ Blood Surge"; }
    @Override public String getDescription() { return "Drain life from nearby enemies, healing yourself."; }

    @Override
    public void execute(Player player, double relicPower) {
        double totalHealed = 0;
        double drainAmount = scale(4.0, relicPower);

        // The search area is a box reaching 6 blocks horizontally and 4 vertically around the
        // player, not a sphere.
        for (Entity e : player.getWorld().getNearbyEntities(
                player.getLocation(), 6, 4, 6)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                // Capping at current health means a nearly dead target yields less. For example, a
                // 4.0 drain on a target with 2.5 HP counts 2.5 and heals 1.25.
                double drain = Math.min(drainAmount, le.getHealth());
                le.damage(drain, player);
                totalHealed += drain * 0.5;
                e.getWorld().spawnParticle(Particle.CRIT,
                        e.getLocation().add(0, 1, 0), 20, 0.2, 0.5, 0.2, 0.1);
            }
        }

        if (totalHealed > 0) {
            // Healing is clamped to max health, so any surplus drain is lost.
            double newHp = Math.min(player.getMaxHealth(),
                    player.getHealth() + totalHealed);
            player.setHealth(newHp);
        }

        player.getWorld().spawnParticle(Particle.CRIT,
                player.getLocation().add(0, 1, 0), 80, 1, 1, 1, 0.15);
        player.getWorld().playSound(player.getLocation(),
                Sound.ENTITY_PLAYER_HURT, 0.5f, 0.5f);
        player.getWorld().playSound(player.getLocation(),
                Sound.ENTITY_WITCH_DRINK, 1.0f, 1.2f);

        // Gives 60 ticks of Strength I (amplifier 0), about three seconds.
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.STRENGTH, 60, 0, true, true));

        // Shows the heal with one decimal, so 1.25 is displayed as 1.3.
        Logger.sendActionBar(player, "&4♥ Blood Surge! Healed &c+"
                + String.format("%.1f", totalHealed) + "&4 HP");
    }
}
