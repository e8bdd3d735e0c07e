/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) { super(name, usage); }

    public void setExecutor(CommandExecutor e) { executor = e; }
    public void setTabCompleter(TabCompleter t) { completer = t; }
    public CommandExecutor getExecutor() { return executor; }
    public TabCompleter getTabCompleter() { return completer; }

    /** Runs the command for a sender; a false result prints the usage, as a server does. */
    public void execute(CommandSender sender, String[] args) {
        // Bukkit first tests the command's permission; this stub does not.
        if (executor != null && !executor.onCommand(sender, this, getName(), args) && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", getName()));
        }
    }

    public List<String> complete(CommandSender sender, String[] args) {
        List<String> r = completer == null ? null : completer.onTabComplete(sender, this, getName(), args);
        return r == null ? List.of() : r;
    }
}
