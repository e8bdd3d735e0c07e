/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class LightningStrike extends Entity {
    public LightningStrike(Location location) { super(UUID.randomUUID(), location); }
}
