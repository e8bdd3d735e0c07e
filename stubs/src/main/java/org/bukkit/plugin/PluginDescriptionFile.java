/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

/** The parsed plugin.yml. */
public class PluginDescriptionFile {
    private final YamlConfiguration yaml;

    public PluginDescriptionFile(YamlConfiguration yaml) { this.yaml = yaml; }

    public String getName() { return yaml.getString("name"); }
    public String getVersion() { return yaml.getString("version"); }
    public String getMain() { return yaml.getString("main"); }
    public YamlConfiguration getYaml() { return yaml; }
}
