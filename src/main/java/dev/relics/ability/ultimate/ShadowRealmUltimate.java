/*
 * Ultimate that blinds every living entity other than the caster in a 24 by 12 by 24 block box. It
 * also gives the caster invisibility and Speed III. All three effects share one duration in ticks,
 * derived from relic power.
 */
package dev.relics.ability.ultimate;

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

/**
 * Shadow Realm.
 *
 * The caster slips into shadow (invisibility + speed) while every enemy
 * within 12 blocks is blinded; durations scale with relic power.
 */
public final class ShadowRealmUltimate extends ActiveAbility {

    public ShadowRealmUltimate(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "SHADOW_REALM"; }
    @Override public String getDisplayName() { return "&8☾ Shadow Realm"; }
    @Override public String getDescription() { return "Slip into shadow while every nearby enemy goes blind."; }

    @Override
    public void execute(Player player, double relicPower) {
        // The duration never drops below 60 ticks (3 s). Example: if the scaled value is 40, the
        // duration is 60; if it is 200, the duration stays 200.
        int ticks = (int) Math.max(60, scale(200, relicPower));

        Location loc = player.getLocation();
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 12, 6, 12)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                // The effect is not ambient and shows particles, so blinded targets visibly carry
                // it.
                le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, ticks, 0, false, true));
            }
        }
        // The caster's effects are ambient with particles hidden, so the particles do not give
        // away an invisible caster.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, ticks, 0, true, false));
        // Amplifier 2 is Speed III.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, ticks, 2, true, false));

        loc.getWorld().spawnParticle(Particle.SQUID_INK, loc.clone().add(0, 1, 0),
                150, 4, 1.5, 4, 0.05);
        loc.getWorld().playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1.5f, 0.5f);
        Logger.sendActionBar(player, "&8☾ Shadow Realm – the world goes dark!");
    }
}
