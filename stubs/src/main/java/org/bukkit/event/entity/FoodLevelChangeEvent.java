/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final HumanEntity entity;
    private int level;
    private boolean cancelled;

    public FoodLevelChangeEvent(HumanEntity entity, int level) { this.entity = entity; this.level = level; }

    public HumanEntity getEntity() { return entity; }
    public int getFoodLevel() { return level; }
    public void setFoodLevel(int l) { level = l; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
}
