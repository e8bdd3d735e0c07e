/*
 * Applies relic rules to damage and hunger events. A player victim whose relic grants the matching
 * immunity cancels the event and ends handling. Otherwise, for entity damage, the attacker's dealt
 * multiplier and the victim's taken multiplier scale the damage. Any player carrying
 * "phoenix_revival" metadata survives one lethal hit and stops handling there. Lifesteal and
 * reduced knockback then use the final damage. The hunger handler blocks food loss for relics with
 * SATURATION.
 */
package dev.relics.listener;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * Does the work of the listener-driven passives (immunities, lifesteal,
 * reduced knockback, saturation), applies relic weaknesses and consumes the
 * Resurrection death save.
 */
public final class RelicCombatListener implements Listener {

    private final RelicsOfFate plugin;

    public RelicCombatListener(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    /** The relic of a player entity, or null. */
    private Relic relicOf(Entity entity) {
        // A non-player or null entity gives null, so every later relic check also means "is a
        // player".
        if (!(entity instanceof Player player)) return null;
        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        return data == null ? null : plugin.getRelicManager().getRelic(data.getRelicId());
    }

    /**
     * One handler for plain and entity damage, so the steps run in a fixed order: immunities,
     * weakness multipliers, the death save, then lifesteal and knockback on the final damage.
     */
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        Relic victimRelic = relicOf(event.getEntity());
        if (victimRelic != null) {
            // Causes other than these three map to null.
            String immunity = switch (event.getCause()) {
                case FALL      -> "NO_FALL_DAMAGE";
                case FREEZE    -> "FREEZE_IMMUNITY";
                case LIGHTNING -> "LIGHTNING_IMMUNITY";
                default        -> null;
            };
            if (victimRelic.hasPassive(immunity)) {
                event.setCancelled(true);
                // The return skips every later step, including the death save and lifesteal.
                return;
            }
        }

        // For projectiles the damager is the projectile itself, not its shooter, so a shot arrow
        // applies no attacker multiplier or lifesteal.
        Entity damager = event instanceof EntityDamageByEntityEvent byEntity ? byEntity.getDamager() : null;
        Relic attackerRelic = relicOf(damager);
        if (attackerRelic != null) {
            // Example: 8 damage from an attacker whose dealt multiplier is 0.75 becomes 6.
            event.setDamage(event.getDamage() * attackerRelic.getWeaknessDamageDealtMultiplier());
        }
        if (damager != null && victimRelic != null) {
            // Applied only to entity damage, after the dealt multiplier; for example 10 × 1.2 ×
            // 0.5 gives 6.
            event.setDamage(event.getDamage() * victimRelic.getWeaknessDamageTakenMultiplier());
        }

        // Compares the final damage after armor and other modifiers with current health, so only a
        // hit that would kill triggers the save; the metadata is removed so it works once.
        if (event.getEntity() instanceof Player victim && victim.hasMetadata("phoenix_revival")
                && event.getFinalDamage() >= victim.getHealth()) {
            event.setCancelled(true);
            victim.removeMetadata("phoenix_revival", plugin);
            victim.setHealth(victim.getMaxHealth());
            Logger.send(victim, "&6🔥 Your relic refuses to let you die – you rise from the ashes!");
            victim.getWorld().spawnParticle(Particle.FLAME, victim.getLocation().add(0, 1, 0),
                    150, 0.8, 1.2, 0.8, 0.15);
            victim.getWorld().playSound(victim.getLocation(), Sound.ITEM_TOTEM_USE, 1f, 1f);
            return;
        }

        // Only direct melee attacks count. The heal is 10% of final damage, capped at max health;
        // for example 7 damage heals 0.7.
        if (attackerRelic != null && attackerRelic.hasPassive("LIFESTEAL")
                && event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
            // A non-null attacker relic means the damager is a Player.
            Player attacker = (Player) damager;
            attacker.setHealth(Math.min(attacker.getMaxHealth(),
                    attacker.getHealth() + event.getFinalDamage() * 0.1));
        }
        if (damager != null && victimRelic != null && victimRelic.hasPassive("REDUCED_KNOCKBACK")) {
            Entity victim = event.getEntity();
            // The knockback is applied after the event, so it is halved on the next tick.
            Bukkit.getScheduler().runTaskLater(plugin,
                    () -> victim.setVelocity(victim.getVelocity().multiply(0.5)), 1L);
        }
    }

    @EventHandler
    public void onHunger(FoodLevelChangeEvent event) {
        Relic relic = relicOf(event.getEntity());
        // Only a drop in food level is cancelled, so eating still raises it. A relic here implies
        // the entity is a Player.
        if (relic != null && relic.hasPassive("SATURATION")
                && event.getFoodLevel() < ((Player) event.getEntity()).getFoodLevel()) {
            event.setCancelled(true);
        }
    }
}
