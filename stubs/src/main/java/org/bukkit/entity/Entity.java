/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId;
    protected Location location;
    private Vector velocity = new Vector();
    private boolean valid = true;
    private int fireTicks;
    private int freezeTicks;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Entity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uniqueId; }
    public String getName() { return getClass().getSimpleName(); }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector v) { velocity = v.clone(); }
    public boolean isValid() { return valid; }
    public void remove() { valid = false; getWorld().removeEntity(this); }
    public boolean isOnGround() { return !location.clone().add(0, -0.01, 0).getBlock().isPassable(); }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public int getFreezeTicks() { return freezeTicks; }
    public void setFreezeTicks(int ticks) { freezeTicks = ticks; }
    public int getMaxFreezeTicks() { return 140; }

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> list = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }
    public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, List.of())); }

    public void removeMetadata(String key, Plugin plugin) {
        List<MetadataValue> list = metadata.get(key);
        if (list != null) list.removeIf(v -> v.getOwningPlugin() == plugin);
    }

    /** One server tick of this entity (host side). */
    public void tick() {
        // Fire and freeze counts only run down; no burning or freezing damage is dealt, unlike on
        // a real server.
        if (fireTicks > 0) fireTicks--;
        if (freezeTicks > 0) freezeTicks--;
    }
}
