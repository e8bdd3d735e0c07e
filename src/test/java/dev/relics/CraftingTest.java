/*
 * Checks the catalyst and reforging core recipes and the two menus on one player, Alice, who holds
 * a storm relic. Everything runs through console lines such as craft, hold, rightclick, click and
 * view. Clicks inside the menus are expected to be cancelled, and menu contents are read from
 * their printed slot lines.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.relics.gui.RelicRecipeGuiHolder;
import dev.relics.util.RelicCatalystUtil;
import dev.relics.util.RelicReforgeUtil;
import java.util.Arrays;
import java.util.List;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CraftingTest extends HostTest {

    Player alice() {
        // tick 100 lets the delayed first-join reveal finish before the give sets storm.
        run("join Alice", "tick 100", "relic admin give Alice storm");
        return player("Alice");
    }

    @Test
    void aCraftedCatalystUnlocksTheUltimateOnce() {
        Player alice = alice();
        run("craft Alice catalyst");
        // The catalyst lands in slot 1, next to the relic item in slot 0.
        assertTrue(RelicCatalystUtil.isCatalyst(alice.getInventory().getItem(1)));
        // Using the held catalyst unlocks the storm ultimate and shows a title.
        assertTrue(has(run("hold Alice 1", "rightclick Alice"), "[Alice title] ★ ULTIMATE UNLOCKED | Storm"));
        assertTrue(has(run("inv Alice"), "Lightning Storm (Ultimate)"));
        // A second catalyst is refused once the ultimate is unlocked.
        assertTrue(has(run("craft Alice catalyst", "rightclick Alice"), "already unlocked"));
    }

    @Test
    void theRecipeGuiNavigatesAndStaysReadOnly() {
        Player alice = alice();
        run("as Alice /relic recipe");
        // Slot 21 opens the detail view at page 0, although the click itself is cancelled.
        assertTrue(has(run("click Alice 21"), "[Alice click] cancelled"));
        RelicRecipeGuiHolder detail = (RelicRecipeGuiHolder) alice.getOpenInventory().getHolder();
        assertEquals(0, detail.getPage());
        assertTrue(has(run("view Alice"), "25: NETHER_STAR \"✦ Relic Catalyst\""));
        run("click Alice 49");
        // Slot 49 leads back to the overview, which reports page -1.
        assertEquals(-1, ((RelicRecipeGuiHolder) alice.getOpenInventory().getHolder()).getPage());
    }

    @Test
    void theRelicGuiShowsTheRelicAndCancelsClicks() {
        alice();
        run("as Alice /relic gui");
        List<String> view = run("view Alice");
        assertTrue(has(view, "TRIDENT \"Storm Relic\""));
        assertTrue(has(view, "\"✦ Relic Power\" | 100% (0/10 deaths)"));
        assertTrue(has(run("click Alice 13"), "[Alice click] cancelled"));
    }

    @Test
    void theReforgingCoreForgesARelicOnlyForThoseWithout() {
        Player alice = alice();
        // A player who already holds a relic can't craft the core, so the craft is cancelled.
        assertTrue(has(run("craft Alice relic_reforge_core"), "[Alice craft] cancelled"));
        // Two removes are needed because the first only asks for confirmation.
        run("relic admin remove Alice", "relic admin remove Alice");
        assertTrue(has(run("craft Alice relic_reforge_core"), "forges you a new relic"));
        assertNotNull(plugin().getPlayerDataManager().getPlayer(alice).getRelicId());
        // The core is consumed, so none is left in the inventory.
        assertFalse(Arrays.stream(alice.getInventory().getContents()).anyMatch(RelicReforgeUtil::isReforgeCore));
    }
}
