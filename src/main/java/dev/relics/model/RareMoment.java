package dev.relics.model;

import java.util.List;

/**
 * A config-defined rare event for a relic: its trigger chance, duration,
 * broadcast format, effect keywords and tint color.
 *
 * @param chance per-trigger probability (0–1), tunable per moment
 * @param effects effect keywords
 */
public record RareMoment(
        String id,
        String displayName,
        double chance,
        int durationSeconds,
        String broadcastFormat,
        List<String> effects,
        String tintColor) {

    public RareMoment {
        // Takes an unmodifiable copy so the moment cannot change after construction; a null list
        // or null element throws here.
        effects = List.copyOf(effects);
    }
}
