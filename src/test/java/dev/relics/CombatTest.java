/*
 * Checks the relic combat effects end to end. Each test joins players through with, which gives
 * each one a named relic by console command. It then drives damage, attacks, ticks and hunger
 * through the console host and reads health, velocity and food straight off the Player objects.
 * Every player here starts at 20 health.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

class CombatTest extends HostTest {

    /**
     * Joins the player before the give, since giving to a name the server has never seen prints
     * "Player not found."; it returns the live Player that the assertions read.
     */
    Player with(String name, String relic) {
        run("join " + name, "relic admin give " + name + " " + relic);
        return player(name);
    }

    @Test
    void immunitiesCancelOnlyTheirOwnCause() {
        Player tempest = with("Tess", "tempest"), frost = with("Fay", "frost"), storm = with("Sam", "storm");
        run("damage Tess FALL 5", "damage Fay FREEZE 5", "damage Sam LIGHTNING 5");
        // A sum of 60 means all three stayed at 20, so each relic cancelled damage of its own
        // cause.
        assertEquals(60, tempest.getHealth() + frost.getHealth() + storm.getHealth());
        // Each player now takes a cause one of the others was immune to, and it must go through in
        // full: 20 − 5 = 15.
        run("damage Tess FREEZE 5", "damage Fay LIGHTNING 5", "damage Sam FALL 5");
        assertEquals(15, tempest.getHealth());
        assertEquals(15, frost.getHealth());
        assertEquals(15, storm.getHealth());
    }

    @Test
    void weaknessesScaleDamageDealtAndTaken() {
        Player shadow = with("Alice", "shadow"), blood = with("Bob", "blood");
        run("attack Alice Bob");
        // Alice's 4-point hit on Bob is scaled by 0.9 and by 1.2, leaving 20 − 4.32 = 15.68; the
        // delta absorbs floating-point rounding.
        assertEquals(20 - 4 * 0.9 * 1.2, blood.getHealth(), 1e-9);
        run("damage Bob FALL 5");
        // FALL damage on Bob is not scaled, so a further 5 brings him to 10.68.
        assertEquals(20 - 4 * 0.9 * 1.2 - 5, blood.getHealth(), 1e-9);
        run("attack Bob Alice");
        // Bob's hit back lands at a plain 4 points, leaving Alice at 16.
        assertEquals(16, shadow.getHealth(), 1e-9);
    }

    @Test
    void lifestealHealsATenthOfMeleeDamageUpToMax() {
        Player bob = with("Bob", "blood");
        run("spawn zombie Bob");
        bob.setHealth(10);
        run("attack Bob zombie");
        // A melee hit of 4 gives back a tenth, 0.4, so 10 becomes 10.4.
        assertEquals(10.4, bob.getHealth(), 1e-9);
        bob.setHealth(20);
        run("attack Bob zombie");
        // At full health the heal is capped, so health stays at 20.
        assertEquals(20, bob.getHealth());
    }

    @Test
    void reducedKnockbackHalvesTheVelocityOnTheNextTick() {
        with("Alice", "storm");
        Player earth = with("Eve", "earth"), plain = with("Pat", "storm");
        run("attack Alice Eve", "attack Alice Pat");
        double full = plain.getVelocity().getY();
        // Right after the hits both players have the same vertical velocity; the halving only
        // happens on the next tick.
        assertEquals(full, earth.getVelocity().getY());
        run("tick 1");
        // After one tick Eve's Y velocity is halved, while Pat's is untouched.
        assertEquals(full / 2, earth.getVelocity().getY(), 1e-9);
        assertEquals(full, plain.getVelocity().getY());
    }

    @Test
    void resurrectionSavesFromOneFatalHit() {
        Player alice = with("Alice", "phoenix");
        // The test sets the phoenix_revival flag directly, so the first fatal hit finds it ready.
        alice.setMetadata("phoenix_revival", new FixedMetadataValue(plugin(), true));
        alice.setHealth(5);
        // 100 VOID damage at 5 health is fatal. The flag turns it into a revival to full 20 health
        // and is used up, so the second fatal hit kills.
        assertTrue(has(run("damage Alice VOID 100"), "you rise from the ashes"));
        assertEquals(20, alice.getHealth());
        assertFalse(alice.hasMetadata("phoenix_revival"));
        assertTrue(has(run("damage Alice VOID 100"), "[broadcast] Alice died"));
    }

    @Test
    void saturationKeepsTheFoodLevel() {
        Player verdant = with("Vi", "verdant"), storm = with("Sam", "storm");
        run("hunger Vi", "hunger Sam");
        assertEquals(20, verdant.getFoodLevel());
        // One hunger event lowers the storm player's food from 20 to 19, while the verdant
        // player's food stays at 20.
        assertEquals(19, storm.getFoodLevel());
    }
}
