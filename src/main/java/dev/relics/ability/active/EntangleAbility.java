package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** ENTANGLE: slow + weaken all enemies within 8 blocks and place cobwebs at their feet — duration scales with relic power. */
public final class EntangleAbility extends ActiveAbility {

    public EntangleAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "ENTANGLE"; }
    @Override public String getDisplayName() { return "&2✿ Entangle"; }
    @Override public String getDescription() { return "Root all enemies within 8 blocks."; }

    @Override
    public void execute(Player player, double relicPower) {
        Location centre = player.getLocation();
        int rooted = 0;
        // Rounded, not truncated, and with no minimum, so a very low power can give a zero-length
        // effect.
        int duration = (int) Math.round(scale(80, relicPower));

        for (Entity e : player.getWorld().getNearbyEntities(centre, 8, 5, 8)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.addPotionEffect(new PotionEffect(
                        PotionEffectType.SLOWNESS, duration, 10, true, true));
                le.addPotionEffect(new PotionEffect(
                        PotionEffectType.WEAKNESS, duration, 1, true, true));

                // Place a cobweb at the entity's feet as a root indicator
                Location feet = le.getLocation().getBlock().getLocation();
                // Only passable blocks are replaced, so solid terrain is never overwritten.
                if (feet.getBlock().isPassable()) {
                    BlockData original = feet.getBlock().getBlockData();
                    feet.getBlock().setType(Material.COBWEB);
                    // Clean up web after duration via scheduler
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        // The original block is restored only if the block is still a web, so
                        // anything placed there since is left alone.
                        if (feet.getBlock().getType() == Material.COBWEB)
                            feet.getBlock().setBlockData(original);
                    }, duration);
                }

                centre.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                        le.getLocation().add(0, 1, 0), 10, 0.3, 0.5, 0.3, 0);
                rooted++;
            }
        }

        centre.getWorld().spawnParticle(Particle.COMPOSTER, centre, 60, 4, 1, 4, 0);
        centre.getWorld().playSound(centre, Sound.BLOCK_GRASS_PLACE, 2.0f, 0.5f);
        centre.getWorld().playSound(centre, Sound.ENTITY_SPIDER_AMBIENT, 1.0f, 0.7f);
        // Counts every living entity affected, even those where no web could be placed.
        Logger.sendActionBar(player, "&2✿ Entangled &a" + rooted + "&2 enemies!");
    }
}
