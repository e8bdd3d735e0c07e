/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class Monster extends LivingEntity {
    public Monster(Location location, double maxHealth) { super(UUID.randomUUID(), location, maxHealth); }
}
