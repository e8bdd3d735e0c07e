/*
 * Answers PlaceholderAPI requests of the form %relics_<param>% by loading the requesting player's
 * PlayerData and, for the name variants, their Relic through the plugin's managers. A missing
 * player or missing data yields an empty string, and an unknown param yields null. Returning true
 * from persist keeps the expansion registered across PlaceholderAPI reloads.
 */
package dev.relics.placeholder;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** Relic placeholder expansion for other plugins to consume %relics_...%. */
public final class RelicPlaceholderExpansion extends PlaceholderExpansion {

    private final RelicsOfFate plugin;

    public RelicPlaceholderExpansion(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        // Forms the prefix of every placeholder handled here, as in %relics_power%.
        return "relics";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public @NotNull String getVersion() {
        // The reported version follows the plugin descriptor.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) {
            return "";
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayer(player);
        if (data == null) {
            return "";
        }

        // The param is lowercased first, so "Power" and "power" resolve the same way.
        return switch (params.toLowerCase()) {
            case "name" -> {
                Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
                // "None" is shown whenever the relic lookup returns null.
                yield relic != null ? relic.getName() : "None";
            }
            case "name_colored" -> {
                Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
                yield relic != null ? relic.getColoredName() : "&7None";
            }
            
            // These keys must match the strings passed to setCooldown; the value is in seconds,
            // rounded up, and 0 when no entry exists.
            case "cooldown_active" -> String.valueOf(data.remainingCooldownSec("active"));
            case "cooldown_active2" -> String.valueOf(data.remainingCooldownSec("active2"));
            case "cooldown_ultimate" -> String.valueOf(data.remainingCooldownSec("ultimate"));
            case "power" -> String.valueOf(data.getRelicPower());
            case "deaths_since_relic" -> String.valueOf(data.getDeathsSinceRelic());
            case "broken" -> data.isRelicBroken() ? "true" : "false";
            
            // Returning null marks the placeholder as unknown to PlaceholderAPI.
            default -> null; // Invalid placeholder
        };
    }
}
