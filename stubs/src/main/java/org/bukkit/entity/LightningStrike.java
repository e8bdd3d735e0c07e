/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

/** Flashes for two ticks, then is gone. */
public class LightningStrike extends Entity {
    private int age;

    public LightningStrike(Location location) { super(UUID.randomUUID(), location); }

    @Override
    public void tick() {
        super.tick();
        if (++age >= 2) remove();
    }
}
