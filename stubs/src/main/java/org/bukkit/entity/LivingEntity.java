/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {
    private double health;
    private final double maxHealth;
    private Player killer;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public LivingEntity(UUID id, Location location, double maxHealth) {
        super(id, location);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public double getHealth() { return health; }
    public double getMaxHealth() { return maxHealth; }

    public void setHealth(double h) {
        if (h < 0 || h > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        health = h;
    }

    public void damage(double amount) { damage(amount, null); }

    public void damage(double amount, Entity source) {
        hurt(source == null ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount));
    }

    /** Host side: fires the damage event and lowers health by its final damage unless cancelled. */
    public void hurt(EntityDamageEvent event) {
        // Every hit lands here, without Bukkit's brief hurt immunity.
        if (!isValid() || health <= 0) return;
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        health = Math.max(0, health - event.getFinalDamage());
        // A non-player hit clears the killer; Bukkit keeps the last player attacker for a while.
        killer = event instanceof EntityDamageByEntityEvent by && by.getDamager() instanceof Player p ? p : null;
        if (event instanceof EntityDamageByEntityEvent by) {
            // Knockback away from the damager.
            Vector away = getLocation().toVector().subtract(by.getDamager().getLocation().toVector()).setY(0);
            setVelocity((away.lengthSquared() == 0 ? away : away.normalize().multiply(0.4)).setY(0.36));
        }
        if (health == 0) die();
    }

    /** The player who last hit this entity, or null. */
    public Player getKiller() { return killer; }

    /** Host side: dies at once, with killer (or nobody) as its killer. */
    public void kill(Player by) {
        health = 0;
        killer = by;
        die();
    }

    /** Fires the death event; a player then respawns at full health (with the respawn event), anything else is removed. */
    protected void die() {
        String name = getName();
        // A player respawns at once here; a real one waits on the death screen.
        if (this instanceof Player p) {
            PlayerDeathEvent event = new PlayerDeathEvent(p, killer != null ? name + " was slain by " + killer.getName() : name + " died");
            Bukkit.getServer().getPluginManager().callEvent(event);
            if (event.getDeathMessage() != null) Bukkit.getServer().broadcastMessage(event.getDeathMessage());
            effects.clear();
            health = maxHealth;
            killer = null;
            teleport(getWorld().getSpawnLocation());
            Bukkit.getServer().getPluginManager().callEvent(new PlayerRespawnEvent(p));
            // As on a real server, the respawned player starts without effects, even those added by the event's handlers.
            effects.clear();
        } else {
            Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
            remove();
        }
    }

    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        Vector dir = getLocation().getDirection();
        T p = getWorld().spawn(getEyeLocation(), type);
        p.setShooter(this);
        p.setVelocity(dir.multiply(1.5));
        return p;
    }

    /** The first solid block along the line of sight within range, or null. */
    public Block getTargetBlockExact(int range) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.1);
        // Sampling every 0.1 block can miss corners that an exact ray trace would hit.
        for (int i = 0; i <= range * 10; i++, eye.add(step)) {
            Block b = eye.getBlock();
            if (!b.isPassable()) return b;
        }
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        effects.replaceAll((t, e) -> e.getDuration() < 0 ? e : e.getDuration() <= 1 ? null
                : new PotionEffect(t, e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles()));
        effects.values().removeIf(e -> e == null);
    }
}
