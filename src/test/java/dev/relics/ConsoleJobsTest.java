/*
 * Drives the console and admin commands and checks the lines they print, the files they write into
 * the plug-in's data folder, and player state. Each test starts from a fresh folder through
 * HostTest. One test stops the host and starts a new one on the same folder to check what
 * persists.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.relics.util.RelicItemUtil;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.ConsoleHost;

/** The console jobs, through the plug-in as onEnable joins it on the stand-in server. */
class ConsoleJobsTest extends HostTest {

    @Test
    void enableJoinsEveryPart() {
        // Reads the whole output since the host started, unlike run, which returns only new lines,
        // so the lines logged during startup are included.
        List<String> log = host.getServer().getOutput();
        assertTrue(has(log, "Configuration loaded."));
        assertTrue(has(log, "Connected to SQLite"));
        assertTrue(has(log, "Abilities: 20 active, 13 passive, 10 ultimate."));
        assertTrue(has(log, "Loaded 10 relics."));
        assertTrue(has(log, "Registered 1 Relic Catalyst recipe + 1 Reforging Core recipe."));
        // Startup alone must have written both files into plugins/RelicsOfFate.
        assertTrue(data("config.yml").exists() && data("relics.yml").exists());
    }

    @Test
    void listShowsRarityStars() {
        List<String> out = run("relic list");
        // Stars show rarity out of five: Verdant has one and Shadow has five.
        assertTrue(has(out, "Verdant [★☆☆☆☆]"));
        assertTrue(has(out, "Shadow [★★★★★]"));
    }

    @Test
    void helpAndUnknownSubcommandShowTheCommands() {
        assertTrue(has(run("relic help"), "/relic recipe"));
        // An unknown subcommand falls back to the same help text.
        assertTrue(has(run("relic foo"), "/relic recipe"));
        assertTrue(has(run("relic recipe"), "Relic Reforging Core"));
    }

    @Test
    void lockallTogglesAndBlocksGiving() {
        assertTrue(has(run("relic admin lockall"), "now LOCKED"));
        // While relics are locked, a give must not report success.
        assertFalse(has(run("relic admin give Alice storm"), "Gave"));
        assertTrue(has(run("relic admin lockall"), "now UNLOCKED"));
    }

    @Test
    void weightIsValidatedSavedAndShown() throws Exception {
        assertTrue(has(run("relic admin weight storm abc"), "Invalid weight value: abc"));
        // A negative weight is refused and prints no success line.
        assertFalse(has(run("relic admin weight storm -1"), "Set Storm weight"));
        assertTrue(has(run("relic admin weight storm 2.5"), "Set Storm weight to 2.5."));
        assertTrue(has(run("relic admin list"), "storm » Storm [weight 2.5]"));
        // The weight is written to relics.yml, and the reload that follows must read the same 2.5
        // back.
        assertTrue(Files.readString(data("relics.yml").toPath()).contains("weight: 2.5"));
        assertTrue(has(run("relic admin reload"), "configuration reloaded"));
        assertTrue(has(run("relic admin list"), "storm » Storm [weight 2.5]"));

        // A YAML key in another case keeps its definition.
        edit("relics.yml", "\n  storm:", "\n  Storm:");
        // edit has already reloaded once. This weight command then saves into the re-cased entry,
        // and the second reload must read both the original active id and the new weight 3.0 under
        // the lowercase id storm.
        run("relic admin weight storm 3", "relic admin reload");
        assertEquals("LIGHTNING_STRIKE", plugin().getRelicManager().getRelic("storm").getActiveId());
        assertEquals(3.0, plugin().getRelicManager().getRelic("storm").getWeight());
    }

    @Test
    void aRelicThatDoesNotFitIsDroppedAtThePlayersFeet() {
        run("join Alice", "relic admin give Alice storm");
        Player alice = player("Alice");
        // Fills every inventory slot, so the next relic item has no room.
        for (int i = 0; i < alice.getInventory().getSize(); i++) alice.getInventory().setItem(i, new ItemStack(Material.STONE));
        run("relic admin item Alice");
        // The relic item must lie in the world as an item entity carrying the storm id.
        assertTrue(alice.getWorld().getEntities().stream().anyMatch(
                e -> e instanceof Item item && "storm".equals(RelicItemUtil.getRelicId(item.getItemStack()))));
    }

    @Test
    void giveAndStatsReachAnOfflinePlayerAndSurviveARestart() throws Exception {
        // Joining once makes Alice a known offline player; Nobody never joined and is not found.
        run("join Alice", "quit Alice");
        assertTrue(has(run("relic admin give Alice void"), "Gave Void to offline player Alice"));
        assertTrue(has(run("relic admin give Nobody void"), "Player not found."));
        // Stops the host and starts a new one on the same folder, so the stats and the audit line
        // must come from saved files.
        run("stop");
        host = new ConsoleHost(dir);
        List<String> stats = run("relic admin stats Alice");
        // The output is passed as the failure message, to show what stats printed.
        assertTrue(has(stats, "Relic Power: 100%"), stats.toString());
        String audit = Files.readString(data("admin-actions.log").toPath());
        assertTrue(audit.contains("CONSOLE -> give -> Alice (void)"));
    }

    @Test
    void removeNeedsConfirmation() {
        run("join Alice", "quit Alice", "relic admin give Alice void");
        // The first remove only asks for confirmation and leaves the relic in place.
        assertTrue(has(run("relic admin remove Alice"), "within 15s"));
        assertTrue(has(run("relic admin stats Alice"), "Relic Power"));
        // Repeating the command confirms it and removes the stored relic.
        assertTrue(has(run("relic admin remove Alice"), "Removed offline player Alice's relic"));
        assertFalse(has(run("relic admin stats Alice"), "Relic Power"));
    }

    @Test
    void adminIsSuggestedOnlyToOps() {
        run("op Bob", "join Bob", "join Carl");
        // Tab completion offers admin only to an op; Carl gets an empty suggestion line.
        assertEquals(List.of("[Bob tab] admin"), run("tab Bob /relic ad"));
        assertEquals(List.of("[Carl tab] "), run("tab Carl /relic ad"));
    }
}
