/*
 * Tests relic casting through the HostTest harness. Commands such as join, tick, rightclick, swap
 * and relic admin drive a running plugin, and the tests check its chat and action-bar output and
 * the world state. The tests cover that every ability slot changes something without errors, that
 * terrain changes are undone, cooldowns and the ultimate lock, the swap cast keeping items in
 * place, and a rare moment firing once.
 */
package dev.relics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.relics.ability.AbilityRegistry;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import java.util.List;
import java.util.function.BiPredicate;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class CastingTest extends HostTest {

    Player alice;
    PlayerData data;

    void aliceWith(String relic) {
        // The 100 ticks after joining come before the relic is given, and the data is read only
        // afterwards.
        run("join Alice", "tick 100", "relic admin give Alice " + relic);
        alice = player("Alice");
        data = plugin().getPlayerDataManager().getPlayer(alice);
    }

    /** What a cast can change: entities, and health, place, motion and effects of Alice and the zombie. */
    String snapshot(LivingEntity... all) {
        // Compared as strings, so any change in the entity count or a listed field makes two
        // snapshots differ.
        StringBuilder s = new StringBuilder().append(alice.getWorld().getEntities().size());
        for (LivingEntity e : all) {
            s.append(e.getHealth()).append(e.getLocation()).append(e.getVelocity())
                    .append(e.getActivePotionEffects().size()).append(e.getFireTicks())
                    .append(e.getFreezeTicks()).append(e.hasMetadata("phoenix_revival")).append(e.isValid());
        }
        return s.toString();
    }

    @Test
    void everyAbilityCastsOnTheStandInWorld() {
        aliceWith("storm");
        AbilityRegistry abilities = plugin().getAbilityRegistry();
        List<BiPredicate<Player, PlayerData>> slots = List.of(
                abilities::executeActive, abilities::executeActive2, abilities::executeUltimate);
        int casts = 0;
        for (Relic relic : plugin().getRelicManager().getAll()) {
            // Rebinding the relic id lets one player try every relic's abilities without new
            // joins.
            data.setRelicId(relic.getId());
            for (BiPredicate<Player, PlayerData> slot : slots) {
                // Each cast starts from the same state: only players remain, Alice stands still at
                // 10 HP with a fresh zombie 3 blocks ahead.
                for (Entity e : alice.getWorld().getEntities()) if (!(e instanceof Player)) e.remove();
                alice.teleport(new Location(alice.getWorld(), 0.5, 64, 0.5, 0, 30));
                alice.setVelocity(new Vector());
                alice.setHealth(10);
                Zombie zombie = alice.getWorld().spawn(new Location(alice.getWorld(), 0.5, 64, 3.5), Zombie.class);
                String before = snapshot(alice, zombie);
                // Output index before the cast, so only this cast's lines are checked for errors.
                int from = host.getServer().getOutput().size();

                assertTrue(slot.test(alice, data), relic.getId());
                String cast = snapshot(alice, zombie);
                // Snapshots right after the cast, after one tick and after 60 ticks, so delayed
                // effects also count as a change.
                run("tick 1");
                String firstTick = snapshot(alice, zombie);
                run("tick 59");
                casts++;

                List<String> out = host.getServer().getOutput().subList(from, host.getServer().getOutput().size());
                assertFalse(has(out, "threw") || has(out, "Could not pass"), relic.getId() + " " + out);
                // Fails only when all three snapshots equal the one before the cast.
                assertFalse(before.equals(cast) && before.equals(firstTick) && before.equals(snapshot(alice, zombie)),
                        relic.getId() + " changed nothing");
            }
        }
        // 30 casts is 3 slots for each of 10 relics, so adding or removing a relic changes this
        // count.
        assertEquals(30, casts);
    }

    int blocks(Material type) {
        int n = 0;
        // Counts a 91 by 11 by 91 block region around the origin.
        for (int x = -45; x <= 45; x++) for (int y = 60; y <= 70; y++) for (int z = -45; z <= 45; z++)
            if (alice.getWorld().getBlockAt(x, y, z).getType() == type) n++;
        return n;
    }

    @Test
    void boulderMeteorAndWebsLeaveTheTerrainAsItWas() {
        aliceWith("earth");
        // Each cast is followed by 60 ticks so any placed blocks have time to be removed before
        // counting.
        run("swap Alice", "tick 60");
        assertEquals(0, blocks(Material.COBBLESTONE));

        run("relic admin give Alice inferno", "rightclick Alice", "tick 60");
        assertEquals(0, blocks(Material.MAGMA_BLOCK));

        run("relic admin give Alice verdant", "spawn zombie Alice");
        // A block in the web's spot checks that whatever stood there before comes back.
        alice.getWorld().getBlockAt(0, 64, 3).setType(Material.OAK_SAPLING);
        run("rightclick Alice");
        assertEquals(Material.COBWEB, alice.getWorld().getBlockAt(0, 64, 3).getType());
        run("tick 200");
        assertEquals(Material.OAK_SAPLING, alice.getWorld().getBlockAt(0, 64, 3).getType());
    }

    @Test
    void thunderLeapStrikesWhereThePlayerLands() {
        aliceWith("storm");
        Zombie atCast = alice.getWorld().spawn(new Location(alice.getWorld(), 0.5, 64, 2.5), Zombie.class);
        Zombie atLanding = alice.getWorld().spawn(new Location(alice.getWorld(), 0.5, 64, 12.5), Zombie.class);
        run("swap Alice");
        // The stand-in does not move players by their velocity, so the leap is walked by hand.
        alice.teleport(new Location(alice.getWorld(), 0.5, 67, 6.5));
        run("tick 1");
        alice.teleport(new Location(alice.getWorld(), 0.5, 64, 11.5));
        run("tick 1");
        // The zombie at the starting point keeps its full 20 HP; only the one near the landing
        // point is hurt.
        assertEquals(20, atCast.getHealth());
        assertTrue(atLanding.getHealth() < 20);
    }

    @Test
    void rightClickCastsTheActiveThenWaitsForItsCooldown() {
        aliceWith("blood");
        run("spawn zombie Alice");
        assertTrue(has(run("rightclick Alice"), "[Alice actionbar] ♥ Blood Surge!"));
        // The second click falls inside the 20 second cooldown of the first.
        assertTrue(has(run("rightclick Alice"), "on cooldown for 20s"));
        // From here each tick advances the clock by 50 ms, so 40 ticks is 2 seconds.
        host.setTickMillis(50);
        // Counts down from 20s in real time, 50 ms a tick.
        assertTrue(has(run("tick 40"), "[Alice actionbar] ⚔ Active cooldown: 1"));
    }

    @Test
    void swapCastsActiveTwoAndKeepsTheItems() {
        aliceWith("blood");
        run("spawn zombie Alice");
        assertTrue(has(run("swap Alice"), "Blood Siphon! Drained"));
        // The cancelled swap leaves the off hand empty instead of moving the relic into it.
        assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    }

    @Test
    void theUltimateIsLockedUntilACatalystUnlocksIt() {
        aliceWith("blood");
        run("sneak Alice on");
        assertTrue(has(run("rightclick Alice"), "Your ultimate is locked"));
        // The catalyst is given and used from slot 1, then the relic in slot 0 is held again.
        run("relic admin catalyst Alice", "hold Alice 1", "rightclick Alice", "hold Alice 0");
        assertFalse(run("rightclick Alice").isEmpty());
        // Only the unlocked cast counts; the locked attempt above does not.
        assertEquals(1, data.getUltimateCasts());
        assertTrue(has(run("relic admin stats Alice"), "Ultimate Casts: 1"));
    }

    @Test
    void aRareMomentFiresOnceWithinItsCooldown() throws Exception {
        // A chance of 1.0 makes every roll pass, since nextDouble is below 1.
        edit("relics.yml", "chance: 0.05", "chance: 1.0");
        // An unknown name checks that one bad effect is skipped while the others still apply.
        edit("relics.yml", "[STRENGTH, REGENERATION]", "[STRENGTH, NOPE]");
        aliceWith("blood");
        // Clearing STRENGTH first means the duration checked below comes only from the rare
        // moment.
        alice.removePotionEffect(PotionEffectType.STRENGTH);
        List<String> first = run("rightclick Alice");
        assertTrue(has(first, "[broadcast] BLOOD MOON! Alice hungers"));
        assertTrue(has(first, "[WARNING] Rare moment BLOOD_MOON: unknown effect 'NOPE' skipped."));
        // 200 ticks is a moment lasting 10 seconds.
        assertEquals(200, alice.getPotionEffect(PotionEffectType.STRENGTH).getDuration());
        // A second successful cast rolls again, but the shared rare-moment cooldown stops another
        // broadcast.
        assertFalse(has(run("swap Alice"), "BLOOD MOON"));
    }
}
