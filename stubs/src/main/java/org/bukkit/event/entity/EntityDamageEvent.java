/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
    public enum DamageCause { CUSTOM, ENTITY_ATTACK, FALL, FIRE, FREEZE, LIGHTNING, MAGIC, VOID }

    private final Entity entity;
    private final DamageCause cause;
    private double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity; this.cause = cause; this.damage = damage;
    }

    public Entity getEntity() { return entity; }
    public DamageCause getCause() { return cause; }
    public double getDamage() { return damage; }
    public void setDamage(double d) { damage = d; }
    /**
     * Gives the raw damage unchanged in this stub, unlike Bukkit, which applies armour and other
     * damage modifiers.
     */
    public double getFinalDamage() { return damage; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
}
