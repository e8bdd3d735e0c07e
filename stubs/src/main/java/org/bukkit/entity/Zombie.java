/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends Monster {
    public Zombie(Location location) { super(location, 20); }
}
