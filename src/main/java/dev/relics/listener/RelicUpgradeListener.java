package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;
import dev.relics.util.RelicCatalystUtil;
import dev.relics.util.RelicItemUtil;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Right-click handler that spends one relic catalyst to unlock the holder's ultimate, then plays a
 * launch and lightning effect.
 */
public final class RelicUpgradeListener implements Listener {

    private static final Random RANDOM = new Random();

    // Target apex height of the upward launch in the upgrade effect.
    private static final double LAUNCH_HEIGHT_BLOCKS = 5.0;

    private final RelicsOfFate plugin;

    public RelicUpgradeListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Avoid firing twice when both main + off hands click in mid-air.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR
                && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack inHand = event.getItem();

        var tier = RelicCatalystUtil.getTier(inHand);
        if (tier == null) return; // not a relic catalyst

        // Permission gate — players without it keep the default click behaviour.
        if (!player.hasPermission("relics.upgrade")) return;

        // Cancel the default Right-Click behaviour; the catalyst is only
        // consumed when the upgrade actually succeeds.
        event.setCancelled(true);

        attemptUpgrade(player, inHand, tier);
    }

    /**
     * Checks run in a fixed order and each failure returns before the catalyst is touched, so
     * nothing is consumed unless the unlock goes through.
     */
    private void attemptUpgrade(Player player, ItemStack catalyst, RelicCatalystUtil.Tier tier) {
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null || data.getRelicId() == null) {
            Logger.send(player, plugin.getConfigManager()
                .getMessage("upgrade-no-relic", "&cYou don't have a relic to upgrade yet."));
            return;
        }

        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return;

        // Must have the physical relic item in inventory.
        if (!RelicItemUtil.hasRelicItem(player, relic.getId())) {
            Logger.send(player, plugin.getConfigManager().getMessage("upgrade-missing-item",
                "&cYou need your physical Relic item in your inventory to upgrade it."));
            return;
        }

        if (data.isUltimateUnlocked()) {
            Logger.send(player, plugin.getConfigManager().getMessage("upgrade-already-unlocked",
                "&eYour ultimate is already unlocked!"));
            return;
        }

        // Consume one catalyst, clearing the main-hand slot when it is the last one.
        if (catalyst.getAmount() > 1) {
            catalyst.setAmount(catalyst.getAmount() - 1);
        } else {
            player.getInventory().setItemInMainHand(null);
        }

        // Unlock ultimate
        data.setUltimateUnlocked(true);
        // The flag is set in the cached record before the asynchronous save, so the unlock takes
        // effect at once even while the write is pending.
        plugin.getPlayerDataManager().saveAsync(data);

        // Refresh the in-inventory Relic Item so it reflects the unlocked state.
        RelicItemUtil.refreshRelicItem(player, relic, true);

        // Notify + visuals
        String msg = plugin.getConfigManager().getMessage("upgrade-success",
            "&d&l✦ Your relic's ultimate ability has been unlocked!");
        Logger.send(player, msg);
        player.sendTitle(Logger.color("&d&l★ ULTIMATE UNLOCKED"),
            Logger.color("&7" + relic.getName()), 10, 50, 20);

        playUpgradeEffect(player);
    }

    /**
     * Launches the player upward and plays a cosmetic lightning storm around
     * them for 30 ticks. Slow Falling prevents fall damage from the launch.
     */
    private void playUpgradeEffect(Player player) {
        World world = player.getWorld();
        Location origin = player.getLocation();

        // Slow Falling: 5s after the toss.
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.SLOW_FALLING, 100, 0, false, false, false));

        // Launch straight up. Apex h = v² / (2g) with Minecraft gravity
        // g ≈ 0.08 b/t², so v = sqrt(0.8) targets LAUNCH_HEIGHT_BLOCKS = 5.
        double vy = Math.sqrt(0.8);
        player.setVelocity(new Vector(0, vy, 0));

        // Opening sounds
        player.playSound(origin, Sound.ITEM_TOTEM_USE, 1.0f, 1.0f);
        player.playSound(origin, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.0f, 1.3f);
        // Opening flash at the player's chest.
        world.spawnParticle(Particle.FLASH, origin.clone().add(0, 1.0, 0), 1);

        // Spinning electric halo + cosmetic ground strikes, every 2nd tick
        // for 30 ticks.
        new BukkitRunnable() {
            int ticks = 0;
            @Override
            public void run() {
                // The run ends once ticks reaches 30. With a 2-tick period and a step of 2, that
                // is 15 pulses at ticks 0 through 28, and it stops early if the player logs out.
                if (!player.isOnline() || ticks >= 30) { cancel(); return; }
                Location loc = player.getLocation();

                // Spinning electric aura around the player — 14 sparks per pulse
                // orbited at ~1 block radius.
                for (int i = 0; i < 14; i++) {
                    // Spreads 14 sparks evenly, 2π/14 apart, and turns the ring 0.35 rad each
                    // pulse. ticks grows by 2 per pulse, so that is 0.7 rad per 2 ticks.
                    double angle = Math.PI * 2 / 14 * i + ticks * 0.35;
                    double cx = loc.getX() + Math.cos(angle) * 1.1;
                    double cz = loc.getZ() + Math.sin(angle) * 1.1;
                    world.spawnParticle(Particle.ELECTRIC_SPARK,
                        cx, loc.getY() + 1.0, cz, 1, 0, 0, 0, 0);
                }
                // A few END_ROD wisps at the player's feet.
                world.spawnParticle(Particle.END_ROD, loc.clone().add(0, 0.1, 0),
                    3, 0.3, 0.1, 0.3, 0.01);

                // Cosmetic ground strike: no damage and no fire.
                if (ticks % 6 == 0) {
                    double dx = (RANDOM.nextDouble() - 0.5) * 3.0;
                    double dz = (RANDOM.nextDouble() - 0.5) * 3.0;
                    world.strikeLightningEffect(loc.clone().add(dx, 0, dz));
                }

                // Counts game ticks rather than pulses, to match the 2L period below.
                ticks += 2;
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }
}
