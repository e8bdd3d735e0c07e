/*
 * Blinds living entities around the player and gives the player invisibility and speed for a time
 * scaled by relic power.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class SmokeBombAbility extends ActiveAbility {

    public SmokeBombAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "SMOKE_BOMB"; }
    @Override public String getDisplayName() { return "&8☁ Smoke Bomb"; }
    @Override public String getDescription() { return "Blind nearby enemies and vanish into stealth briefly."; }

    @Override
    public void execute(Player player, double relicPower) {
        // Scale blindness duration and stealth duration by power
        int blindTicks = (int) Math.max(30, scale(70, relicPower));
        // Both durations have floors, 30 ticks for blindness and 40 for stealth, and the cast
        // truncates after the floor is applied: for stealth a scaled 12 becomes 40 and 52.7
        // becomes 52.
        int stealthTicks = (int) Math.max(40, scale(100, relicPower));

        Location loc = player.getLocation();
        // The box reaches 6 blocks out on x and z and 4 on y. Every living entity other than the
        // caster is blinded, with visible particles.
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 6, 4, 6)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, blindTicks, 0, false, true));
            }
        }

        // Invisibility and speed II share the stealth duration, so both end together; their
        // particles are hidden.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, stealthTicks, 0, true, false));
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, stealthTicks, 1, true, false));

        loc.getWorld().spawnParticle(Particle.SMOKE, loc.clone().add(0, 1, 0),
                200, 2, 1.5, 2, 0.05);
        loc.getWorld().spawnParticle(Particle.LARGE_SMOKE, loc.clone().add(0, 1, 0),
                40, 2, 1, 2, 0.02);
        loc.getWorld().playSound(loc, Sound.ENTITY_PHANTOM_FLAP, 1f, 0.4f);
        Logger.sendActionBar(player, "&8☁ Smoke Bomb!");
    }
}
