/*
 * Checks the counters kept in PlayerData (kills, deaths, blocks mined and distance) and the
 * relic-power decay that ends in a shattered relic. The tests edit config.yml between steps and
 * also read power and broken state through the relics placeholders.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.relics.model.PlayerData;
import dev.relics.util.RelicItemUtil;
import java.util.List;
import org.junit.jupiter.api.Test;

class StatsTest extends HostTest {

    PlayerData stats(String name) { return plugin().getPlayerDataManager().getPlayer(player(name)); }

    @Test
    void killsAndDeathsCountAndWearTheRelicDown() throws Exception {
        run("join Alice", "join Bob", "relic admin give Alice inferno", "relic admin give Bob storm");
        List<String> out = run("kill Bob by Alice", "kill Bob by Alice");
        assertTrue(has(out, "[broadcast] Alice reduced Bob to ashes."));
        // Two deaths at max-deaths 10 give 80%, which matches 100 − 2 × 100 / 10.
        assertTrue(has(out, "[Bob] [Relics] Your relic weakens... Power: 80%"));
        assertEquals(2, stats("Alice").getKills());
        assertEquals(2, stats("Bob").getDeaths());
        assertEquals(List.of("[papi] 80"), run("papi Bob %relics_power%"));

        // With the decay's enabled key switched off, deaths still count but power stays at 80.
        edit("config.yml", "  enabled: true\n  max-deaths", "  enabled: false\n  max-deaths");
        run("kill Bob");
        assertEquals(3, stats("Bob").getDeaths());
        assertEquals(80, stats("Bob").getRelicPower());
    }

    @Test
    void theRelicShattersAtMaxDeaths() throws Exception {
        // With max-deaths at 3, three deaths shatter the relic.
        edit("config.yml", "max-deaths: 10", "max-deaths: 3");
        run("join Bob", "tick 100", "relic admin give Bob storm");
        List<String> out = run("kill Bob", "kill Bob", "kill Bob");
        assertTrue(has(out, "[broadcast] Bob's Storm relic has shattered!"));
        assertNull(stats("Bob").getRelicId());
        assertFalse(RelicItemUtil.hasRelicItem(player("Bob"), "storm"));
        assertEquals(List.of("[papi] true"), run("papi Bob %relics_broken%"));
        run("tick 2");
        // Two ticks after the shatter, no potion effect remains.
        assertTrue(player("Bob").getActivePotionEffects().isEmpty());
        run("quit Bob", "join Bob", "tick 100");
        assertNull(stats("Bob").getRelicId());
    }

    @Test
    void miningAndMovingAreCounted() {
        run("join Alice", "mine Alice", "move Alice 3 4");
        assertEquals(1, stats("Alice").getBlocksMined());
        // A move of 3 and 4 counts its straight-line length, √(9 + 16) = 5.
        assertEquals(5, stats("Alice").getDistanceTraveled(), 1e-9);
    }
}
