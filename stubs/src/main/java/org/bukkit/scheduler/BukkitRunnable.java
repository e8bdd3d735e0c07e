/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized BukkitTask runTask(Plugin p) { return task = Bukkit.getScheduler().runTask(p, this); }
    public synchronized BukkitTask runTaskLater(Plugin p, long delay) { return task = Bukkit.getScheduler().runTaskLater(p, this, delay); }
    public synchronized BukkitTask runTaskTimer(Plugin p, long delay, long period) {
        return task = Bukkit.getScheduler().runTaskTimer(p, this, delay, period);
    }

    /**
     * Unscheduled, this does nothing and isCancelled gives false, whereas Bukkit throws
     * IllegalStateException.
     */
    public synchronized void cancel() { if (task != null) task.cancel(); }
    public synchronized boolean isCancelled() { return task != null && task.isCancelled(); }
}
