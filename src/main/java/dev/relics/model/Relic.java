/*
 * Immutable definition of one relic: display data, passive, active and ultimate ability ids, roll
 * weight, rare moment and weakness multipliers. The constructor copies both lists with
 * List.copyOf, so later edits to the caller's lists do not reach this object. List.copyOf also
 * rejects null lists and null elements. The title falls back to the name when it is missing, and
 * the rarity shown to players comes from the roll weight through a fixed ladder of thresholds.
 */
package dev.relics.model;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;

/**
 * An immutable relic definition. Relic data is a value object — all mutable
 * per-player state (cooldowns, stats) lives in {@link PlayerData}.
 */
public final class Relic {

    private final String id;
    private final String name;
    private final ChatColor color;
    private final Material icon;
    private final List<String> lore;
    private final List<String> passiveIds;
    private final String activeId;
    private final String activeId2;
    private final String ultimateId;
    private final String particleTheme;
    /**
     * Roll weight; getRarityStars turns it into 1 to 5 stars.
     */
    private final double weight;
    private final String title;
    private final String killMessage;
    private final RareMoment rareMoment;
    private final double weaknessDamageTakenMultiplier;
    private final double weaknessDamageDealtMultiplier;
    private final String weaknessDescription;

    public Relic(String id, String name, ChatColor color, Material icon,
                 List<String> lore, List<String> passiveIds,
                 String activeId, String activeId2, String ultimateId, String particleTheme, double weight,
                 String title, String killMessage, RareMoment rareMoment,
                 double weaknessDamageTakenMultiplier, double weaknessDamageDealtMultiplier, String weaknessDescription) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.icon = icon;
        // List.copyOf returns an unmodifiable list, so getLore and getPassiveIds can hand these
        // out directly.
        this.lore = List.copyOf(lore);
        this.passiveIds = List.copyOf(passiveIds);
        this.activeId = activeId;
        this.activeId2 = activeId2;
        this.ultimateId = ultimateId;
        this.particleTheme = particleTheme;
        this.weight = weight;
        // A null, empty or whitespace-only title such as "  " is replaced by the name.
        this.title = title != null && !title.isBlank() ? title : name;     // Fallback to name if not provided
        this.killMessage = killMessage;
        this.rareMoment = rareMoment;
        this.weaknessDamageTakenMultiplier = weaknessDamageTakenMultiplier;
        this.weaknessDamageDealtMultiplier = weaknessDamageDealtMultiplier;
        this.weaknessDescription = weaknessDescription;
    }

    public String getColoredName() {
        // The empty string makes the expression a String concatenation; two ChatColor values
        // cannot be added directly. The result is the color code, then the bold code, then the
        // name.
        return color + "" + ChatColor.BOLD + name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public ChatColor getColor() { return color; }
    public Material getIcon() { return icon; }
    public List<String> getLore() { return lore; }

    /** Immutable passive ability IDs (empty = no passive). */
    public List<String> getPassiveIds() { return passiveIds; }
    /**
     * A null id returns false without searching the list.
     */
    public boolean hasPassive(String passiveId) { return passiveId != null && passiveIds.contains(passiveId); }
    /** Legacy accessor — returns first passive ID or null. */
    @Deprecated
    public String getPassiveId() { return passiveIds.isEmpty() ? null : passiveIds.get(0); }

    public String getActiveId() { return activeId; }
    public String getActiveId2() { return activeId2; }
    public String getUltimateId() { return ultimateId; }

    public String getParticleTheme() { return particleTheme; }
    public double getWeight() { return weight; }

    public String getTitle() { return title; }
    public String getKillMessage() { return killMessage; }
    public RareMoment getRareMoment() { return rareMoment; }

    public double getWeaknessDamageTakenMultiplier() { return weaknessDamageTakenMultiplier; }
    public double getWeaknessDamageDealtMultiplier() { return weaknessDamageDealtMultiplier; }
    public String getWeaknessDescription() { return weaknessDescription; }

    /** 1 to 5 stars derived from the roll weight; lower weights give more stars. */
    public int getRarityStars() {
        // Each bound is an inclusive lower limit. Weight 2.0 gives 1 star, 1.25 gives 2, 1.0 gives
        // 3, and 0.5 gives 4. Weight 0.2, zero, negatives and NaN fail every test and give 5
        // stars.
        if (weight >= 1.75) {
            return 1;
        } else if (weight >= 1.25) {
            return 2;
        } else if (weight >= 0.75) {
            return 3;
        } else if (weight >= 0.4) {
            return 4;
        } else {
            return 5;
        }
    }
}
