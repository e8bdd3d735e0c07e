/*
 * Damages and slows each other living entity in a 5 by 3 by 5 box around the caster and marks each
 * one with snowflakes. It then plays a wider burst of snow and cloud particles with breaking-glass
 * and freeze sounds. Damage and slow length are computed from relicPower at cast time.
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

/** FROST_NOVA: slow all enemies within 5 blocks and deal cold damage — scales with relic power. */
public final class FrostNovaAbility extends ActiveAbility {

    public FrostNovaAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "FROST_NOVA"; }
    @Override public String getDisplayName() { return "&b❆ Frost Nova"; }
    @Override public String getDescription() { return "Release a freezing burst that damages and slows nearby enemies."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(3.0, relicPower);
        // Slow length has a floor of 20 ticks, one second, however low the relic power is.
        int slowTicks = (int) Math.max(20, scale(80, relicPower));

        Location loc = player.getLocation();
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 5, 3, 5)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.damage(dmg, player);
                // Amplifier 2 is Slowness III, with the ambient flag off and particles shown.
                le.addPotionEffect(new PotionEffect(
                        PotionEffectType.SLOWNESS, slowTicks, 2, false, true));
                le.getWorld().spawnParticle(Particle.SNOWFLAKE,
                        le.getLocation().add(0, 1, 0), 25, 0.3, 0.5, 0.3, 0.05);
            }
        }

        // Offsets of 3 horizontally and 0.5 vertically spread this burst across the area around
        // the caster rather than at each target.
        loc.getWorld().spawnParticle(Particle.SNOWFLAKE, loc, 100, 3, 0.5, 3, 0.05);
        loc.getWorld().spawnParticle(Particle.CLOUD, loc, 40, 3, 0.3, 3, 0.02);
        loc.getWorld().playSound(loc, Sound.BLOCK_GLASS_BREAK, 1.5f, 0.6f);
        loc.getWorld().playSound(loc, Sound.ENTITY_PLAYER_HURT_FREEZE, 1.0f, 1.0f);
        Logger.sendActionBar(player, "&b❆ Frost Nova!");
    }
}
