/*
 * Checks what happens to a player's relic across joins and quits. It covers the first-join reveal
 * that binds a relic after 100 ticks, saving on quit and loading on rejoin, and a stored row that
 * can't be read. It also covers a reveal cut short by quitting, passives after a respawn, and a
 * shattered relic. The helper data reads the in-memory PlayerData, which is null while the player
 * is offline.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.relics.model.PlayerData;
import dev.relics.util.RelicItemUtil;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PlayerConnectionTest extends HostTest {

    PlayerData data(Player p) { return plugin().getPlayerDataManager().getPlayer(p); }

    @Test
    void firstJoinRevealsARelicAfterTheDelay() {
        List<String> joined = run("join Alice");
        assertTrue(has(joined, "[Alice title] ✦ Fate is choosing..."));
        Player alice = player("Alice");
        // Before the 100 ticks have passed, no relic is bound yet.
        assertNull(data(alice).getRelicId());

        List<String> reveal = run("tick 100");
        String relicId = data(alice).getRelicId();
        assertNotNull(relicId);
        assertTrue(has(reveal, "[Alice title] "));
        assertTrue(has(reveal, "[broadcast] ⚡ Alice has awakened the "));
        // The relic item goes into slot 0.
        assertEquals(relicId, RelicItemUtil.getRelicId(alice.getInventory().getItem(0)));
        assertTrue(alice.getPlayerListName().startsWith(ChatColor.RESET + ""));
        // Five fireworks are spawned for the reveal.
        assertEquals(5, alice.getWorld().getEntities().stream().filter(e -> e instanceof Firework).count());
    }

    @Test
    void withoutTheRevealTheRelicIsBoundAtOnce() throws Exception {
        // Including the fade line that follows picks out the reveal's enabled flag from the other
        // enabled keys in config.yml.
        edit("config.yml", "enabled: true\n  fade", "enabled: false\n  fade");
        assertTrue(has(run("join Alice"), "Fate has bound you to the"));
        assertNotNull(data(player("Alice")).getRelicId());
    }

    @Test
    void quitSavesAndRejoinKeepsTheRelic() {
        run("join Alice", "tick 100");
        String relicId = data(player("Alice")).getRelicId();
        run("quit Alice");
        // Quitting unloads the player's data from memory.
        assertNull(data(player("Alice")));
        List<String> back = run("join Alice", "tick 100");
        // A player with a saved relic is not shown the reveal again.
        assertFalse(has(back, "Fate is choosing"));
        assertEquals(relicId, data(player("Alice")).getRelicId());
    }

    @Test
    void aJoinWhoseStoredRowCannotBeReadSavesNothingOverIt() throws Exception {
        run("join Alice", "relic admin give Alice storm", "quit Alice");
        // Opens the plug-in's SQLite file directly to set the stored row and then read it back.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + data("relics.db"));
                Statement sql = db.createStatement()) {
            // Marks the row with 7 kills, which no command here sets, to see whether a quit
            // overwrites it.
            sql.execute("UPDATE players SET kills=7");
            // The row can't be looked up at all, then is found but can't be read.
            String[][] breakAndMend = {
                {"ALTER TABLE players RENAME TO players_gone", "ALTER TABLE players_gone RENAME TO players"},
                {"ALTER TABLE players RENAME COLUMN kills TO kills_gone", "ALTER TABLE players RENAME COLUMN kills_gone TO kills"}};
            // Each step breaks the table, joins while it is broken, mends it and quits. The row
            // must still hold 7 kills and storm afterwards, so nothing from the failed load was
            // saved over it.
            for (String[] step : breakAndMend) {
                sql.execute(step[0]);
                run("join Alice");
                sql.execute(step[1]);
                run("quit Alice");
                try (ResultSet row = sql.executeQuery("SELECT kills, relic_id FROM players")) {
                    assertEquals(7, row.getInt(1));
                    assertEquals("storm", row.getString(2));
                }
            }
        }
    }

    @Test
    void aRevealLeftByQuittingIsDropped() {
        List<String> out = run("join Alice", "quit Alice", "join Alice", "tick 100");
        // The reveal started on the first join must not also fire, giving one awakening broadcast
        // in all.
        assertEquals(1, out.stream().filter(l -> l.startsWith("[broadcast] ⚡ Alice")).count());
    }

    @Test
    void passivesComeBackAfterARespawn() {
        run("join Alice", "join Bob", "relic admin give Alice storm", "relic admin give Bob storm");
        // Both players die, Bob by Alice's hand; two ticks later SPEED must be back on each of
        // them.
        run("kill Alice", "kill Bob by Alice", "tick 2");
        assertTrue(player("Alice").hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(player("Bob").hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void aShatteredRelicIsNotRedrawn() {
        run("join Alice", "tick 100");
        Player alice = player("Alice");
        // Breaks the relic directly through the manager, without any deaths.
        plugin().getPlayerDataManager().breakRelic(alice, data(alice));
        List<String> back = run("quit Alice", "join Alice", "tick 100");
        assertTrue(has(back, "Your relic has shattered"));
        // After rejoining, the shattered state holds and no new relic is drawn.
        assertNull(data(alice).getRelicId());
    }
}
