/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.scheduler;

/**
 * Lacks getOwner and isSync.
 */
public interface BukkitTask {
    int getTaskId();
    boolean isCancelled();
    void cancel();
}
