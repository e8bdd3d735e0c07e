/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

/** Rises and detonates (vanishes) after its flight time. */
public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();
    private int age;

    public Firework(Location location) { super(UUID.randomUUID(), location); }

    public FireworkMeta getFireworkMeta() { return meta.clone(); }
    public void setFireworkMeta(FireworkMeta m) { meta = m.clone(); }

    @Override
    public void tick() {
        super.tick();
        teleport(getLocation().add(0, 0.5, 0));
        // Fixed lifetime; Bukkit adds random extra ticks.
        if (++age > 10 + 10 * meta.getPower()) remove();
    }
}
