/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String msg);
    boolean hasPermission(String perm);
    String getName();
}
