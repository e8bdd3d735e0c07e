/*
 * Damages and poisons every living entity other than the caster within a small box around them,
 * then shows a leaf burst at the caster's feet.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ThornBurstAbility extends ActiveAbility {

    public ThornBurstAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "THORN_BURST"; }
    @Override public String getDisplayName() { return "&2✿ Thorn Burst"; }
    @Override public String getDescription() { return "Erupt thorns around you, damaging and poisoning nearby enemies."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg = scale(2.5, relicPower);
        // Poison lasts at least 20 ticks, and the scaled value is truncated toward zero, so 45.9
        // gives 45.
        int    poisonTicks = (int) Math.max(20, scale(60, relicPower));

        Location loc = player.getLocation();
        // The box reaches 5 blocks out on x and z and 3 on y around the caster's feet.
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 5, 3, 5)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.damage(dmg, player);
                le.addPotionEffect(new PotionEffect(PotionEffectType.POISON, poisonTicks, 0, false, true));
                le.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                        le.getLocation().add(0, 1, 0), 10, 0.3, 0.5, 0.3, 0);
            }
        }

        // The BLOCK particle needs block data to pick its texture, here oak leaves.
        loc.getWorld().spawnParticle(Particle.BLOCK, loc, 80, 2, 0.2, 2, 0.05,
                Material.OAK_LEAVES.createBlockData());
        loc.getWorld().playSound(loc, Sound.BLOCK_SWEET_BERRY_BUSH_BREAK, 1.5f, 0.6f);
        Logger.sendActionBar(player, "&2✿ Thorn Burst!");
    }
}
