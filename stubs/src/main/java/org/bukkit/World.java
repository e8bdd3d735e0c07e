/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

/** A flat world: grass at y 63, dirt below, air above, plus the blocks that were set. */
public class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public synchronized Material getType(int x, int y, int z) {
        Material set = blocks.get(x + "," + y + "," + z);
        return set != null ? set : y > 63 ? Material.AIR : y == 63 ? Material.GRASS_BLOCK : Material.DIRT;
    }

    public synchronized void setType(int x, int y, int z, Material type) { blocks.put(x + "," + y + "," + z, type); }

    public synchronized List<Entity> getEntities() { return new ArrayList<>(entities); }
    public synchronized void addEntity(Entity e) { if (!entities.contains(e)) entities.add(e); }
    public synchronized void removeEntity(Entity e) { entities.remove(e); }

    /**
     * Each entity is tested by its location point alone, whereas Bukkit tests whether its bounding
     * box overlaps the box.
     */
    public Collection<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - loc.getX()) <= dx && Math.abs(l.getY() - loc.getY()) <= dy
                    && Math.abs(l.getZ() - loc.getZ()) <= dz) found.add(e);
        }
        return found;
    }

    public <T extends Entity> T spawn(Location loc, Class<T> type) {
        Entity e;
        if (type == Snowball.class) e = new Snowball(loc);
        else if (type == Zombie.class) e = new Zombie(loc);
        else if (type == Firework.class) e = new Firework(loc);
        else throw new IllegalArgumentException("The stand-in cannot spawn " + type.getSimpleName());
        addEntity(e);
        return type.cast(e);
    }

    public FallingBlock spawnFallingBlock(Location loc, BlockData data) {
        FallingBlock fb = new FallingBlock(loc, data);
        addEntity(fb);
        return fb;
    }

    public Item dropItem(Location loc, ItemStack stack) {
        Item item = new Item(loc, stack);
        addEntity(item);
        return item;
    }

    /** Lightning that damages every living entity within 3 blocks. */
    public LightningStrike strikeLightning(Location loc) {
        for (Entity e : getNearbyEntities(loc, 3, 3, 3)) {
            // Nothing is set on fire, unlike real lightning, which ignites the entities it hits.
            if (e instanceof LivingEntity le && e.getLocation().distanceSquared(loc) <= 9) le.hurt(new EntityDamageEvent(le, EntityDamageEvent.DamageCause.LIGHTNING, 5));
        }
        return strikeLightningEffect(loc);
    }

    /** A bolt that only shows: an entity for a few ticks. */
    public LightningStrike strikeLightningEffect(Location loc) {
        LightningStrike bolt = new LightningStrike(loc);
        addEntity(bolt);
        return bolt;
    }

    /**
     * Does nothing here; a real world plays the sound to nearby players.
     */
    public void playSound(Location loc, Sound sound, float volume, float pitch) {}

    public void spawnParticle(Particle p, Location loc, int count) {}
    public void spawnParticle(Particle p, Location loc, int count, double ox, double oy, double oz) {}
    public void spawnParticle(Particle p, Location loc, int count, double ox, double oy, double oz, double extra) {}
    public <T> void spawnParticle(Particle p, Location loc, int count, double ox, double oy, double oz, T data) {}
    public <T> void spawnParticle(Particle p, Location loc, int count, double ox, double oy, double oz, double extra, T data) {}
    public void spawnParticle(Particle p, double x, double y, double z, int count, double ox, double oy, double oz, double extra) {}

    /** One server tick for every entity (host side). */
    public void tick() {
        for (Entity e : getEntities()) if (e.isValid()) e.tick();
    }
}
