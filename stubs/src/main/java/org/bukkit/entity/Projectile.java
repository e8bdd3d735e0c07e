/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

/** Flies along its velocity with gravity and vanishes where it hits a block. */
public class Projectile extends Entity {
    private LivingEntity shooter;

    public Projectile(Location location) { super(UUID.randomUUID(), location); }

    public LivingEntity getShooter() { return shooter; }
    public void setShooter(LivingEntity shooter) { this.shooter = shooter; }

    @Override
    public void tick() {
        super.tick();
        setVelocity(getVelocity().add(new org.bukkit.util.Vector(0, -0.03, 0)));
        teleport(getLocation().add(getVelocity()));
        if (!location.getBlock().isPassable() || location.getY() < -64) remove();
    }
}
