/*
 * Trades half the caster's current health for a burst that sets fire to and damages living
 * entities within 8 blocks. It then grants the caster fire resistance, regeneration and speed. The
 * health cost is checked and paid first; if it cannot be paid, nothing else happens.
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

public final class RebirthFlameAbility extends ActiveAbility {

    public RebirthFlameAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "REBIRTH_FLAME"; }
    @Override public String getDisplayName() { return "&6🔥 Rebirth Flame"; }
    @Override public String getDescription() {
        return "Sacrifice half your HP to ignite all nearby enemies. Gain fire resist & regen.";
    }

    @Override
    public void execute(Player player, double relicPower) {
        // Cost: lose half current health
        if (player.getHealth() < 4) {
            // Below 4 health the cast is refused with a chat message, and no health is taken.
            Logger.send(player, "&cNot enough health to use Rebirth Flame.");
            return;
        }
        // Halves current health: 10 becomes 5, and the lowest allowed value, 4, becomes 2.
        player.setHealth(Math.max(1, player.getHealth() - player.getHealth() * 0.5));

        Location loc = player.getLocation();
        loc.getWorld().spawnParticle(Particle.FLAME, loc.clone().add(0, 1, 0), 150, 2, 1, 2, 0.2);
        loc.getWorld().spawnParticle(Particle.LARGE_SMOKE, loc.clone().add(0, 1, 0), 50, 1, 1, 1, 0.05);
        loc.getWorld().spawnParticle(Particle.LAVA, loc.clone().add(0, 1, 0), 30, 1, 0.5, 1, 0);
        loc.getWorld().playSound(loc, Sound.ENTITY_BLAZE_DEATH, 2f, 0.8f);

        double dmg = scale(6, relicPower);
        int     fireTicks = (int) Math.round(scale(120, relicPower));

        // Hits every living entity other than the caster in a box reaching 8 blocks out on x and z
        // and 5 on y, not only hostile ones.
        for (Entity e : player.getWorld().getNearbyEntities(loc, 8, 5, 8)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.setFireTicks(fireTicks);
                le.damage(dmg, player);
                le.getWorld().spawnParticle(Particle.FLAME,
                        le.getLocation().add(0, 1, 0), 20, 0.3, 0.5, 0.3, 0.1);
            }
        }

        int buffDuration = (int) Math.round(scale(200, relicPower));
        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, buffDuration, 0, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,    buffDuration, 1, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,           (int) Math.round(scale(80, relicPower)), 1, true, true));

        Logger.sendActionBar(player, "&6🔥 Rebirth Flame! Arise from the ashes!");
    }
}
