/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin plugin;
    private final Object value;

    public FixedMetadataValue(Plugin plugin, Object value) { this.plugin = plugin; this.value = value; }

    public Object value() { return value; }
    public boolean asBoolean() { return value instanceof Boolean b ? b : value != null; }
    public Plugin getOwningPlugin() { return plugin; }
}
