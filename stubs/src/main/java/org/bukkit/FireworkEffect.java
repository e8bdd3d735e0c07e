/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public record FireworkEffect(Type type, List<Color> colors, boolean flicker) {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private boolean flicker;

        public Builder with(Type t) { type = t; return this; }
        public Builder withColor(Color c) { colors.add(c); return this; }
        public Builder withFlicker() { flicker = true; return this; }
        /**
         * This stub builds even with no colour, unlike Bukkit, which throws IllegalStateException
         * in that case.
         */
        public FireworkEffect build() { return new FireworkEffect(type, List.copyOf(colors), flicker); }
    }
}
