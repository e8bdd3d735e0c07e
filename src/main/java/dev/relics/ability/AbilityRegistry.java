/*
 * AbilityRegistry builds three insertion-ordered lookup tables of ability instances when it is
 * constructed, keys them by each ability's getId, and maps a player's relic slots onto them. To
 * execute an ability, it resolves the player's relic, runs the matching ability scaled by relic
 * power, records a slot cooldown in PlayerData, and starts a once-per-second action-bar countdown.
 * Applying passives first strips a fixed set of potion effects and stops that player's aura and
 * countdown tasks, then applies each listed passive and starts a themed particle aura. Per-player
 * scheduler tasks live in two concurrent maps, so starting a task first cancels any earlier task
 * under the same key.
 */
package dev.relics.ability;

import dev.relics.RelicsOfFate;
import dev.relics.ability.active.BlinkAbility;
import dev.relics.ability.active.BloodSiphonAbility;
import dev.relics.ability.active.BloodSurgeAbility;
import dev.relics.ability.active.BoulderThrowAbility;
import dev.relics.ability.active.EarthquakeAbility;
import dev.relics.ability.active.EmberBurstAbility;
import dev.relics.ability.active.EntangleAbility;
import dev.relics.ability.active.FlameDashAbility;
import dev.relics.ability.active.FrostNovaAbility;
import dev.relics.ability.active.GustStepAbility;
import dev.relics.ability.active.IceSpikeAbility;
import dev.relics.ability.active.LightningStrikeAbility;
import dev.relics.ability.active.MeteorAbility;
import dev.relics.ability.active.RebirthFlameAbility;
import dev.relics.ability.active.ShadowStepAbility;
import dev.relics.ability.active.SmokeBombAbility;
import dev.relics.ability.active.ThornBurstAbility;
import dev.relics.ability.active.ThunderLeapAbility;
import dev.relics.ability.active.TornadoAbility;
import dev.relics.ability.active.VoidPulseAbility;
import dev.relics.ability.passive.FasterCropsPassive;
import dev.relics.ability.passive.FireResistancePassive;
import dev.relics.ability.passive.FreezeImmunityPassive;
import dev.relics.ability.passive.JumpBoostPassive;
import dev.relics.ability.passive.LifestealPassive;
import dev.relics.ability.passive.LightningImmunityPassive;
import dev.relics.ability.passive.NightVisionPassive;
import dev.relics.ability.passive.NoFallDamagePassive;
import dev.relics.ability.passive.ReducedKnockbackPassive;
import dev.relics.ability.passive.ResistanceBoostPassive;
import dev.relics.ability.passive.SaturationPassive;
import dev.relics.ability.passive.SpeedBoostPassive;
import dev.relics.ability.passive.StrengthBoostPassive;
import dev.relics.ability.ultimate.AbsoluteZeroUltimate;
import dev.relics.ability.ultimate.BlackHoleUltimate;
import dev.relics.ability.ultimate.BloodFrenzyUltimate;
import dev.relics.ability.ultimate.ForestGuardianUltimate;
import dev.relics.ability.ultimate.HurricaneUltimate;
import dev.relics.ability.ultimate.InfernoWaveUltimate;
import dev.relics.ability.ultimate.LightningStormUltimate;
import dev.relics.ability.ultimate.ResurrectionUltimate;
import dev.relics.ability.ultimate.ShadowRealmUltimate;
import dev.relics.ability.ultimate.TectonicShiftUltimate;
import dev.relics.model.PlayerData;
import dev.relics.model.Relic;
import dev.relics.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Central registry for all abilities — active, passive, and ultimate.
 * Also manages aura particles.
 */
public final class AbilityRegistry {

    /**
     * Passed to every ability constructor, and used to schedule tasks and to read relics and
     * config.
     */
    private final RelicsOfFate plugin;

    /**
     * Each map keeps registration order, and put replaces an earlier entry with the same id, so a
     * duplicate id keeps only the later instance. Ultimates have their own map, so an id can exist
     * as both an active and an ultimate without either overwriting the other.
     */
    private final Map<String, ActiveAbility> actives = new LinkedHashMap<>();
    private final Map<String, PassiveAbility> passives  = new LinkedHashMap<>();
    private final Map<String, ActiveAbility> ultimates = new LinkedHashMap<>();

    /** Aura particle tasks keyed by player UUID. */
    private final Map<UUID, BukkitTask> auraTasks = new ConcurrentHashMap<>();

    /**
     * Cooldown action-bar tasks keyed by player UUID + ability key.
     * Shows remaining cooldown once per second until ready.
     */
    private final Map<String, BukkitTask> cooldownDisplayTasks = new ConcurrentHashMap<>();

    public AbilityRegistry(RelicsOfFate plugin) {
        // The field must be assigned before registerAll runs, because every ability constructor
        // receives this.plugin; swapping these two lines would hand each ability a null plugin.
        this.plugin = plugin;
        registerAll();
    }

    // -----------------------------------------------------------------------
    // Registration
    // -----------------------------------------------------------------------

    private void registerAll() {
        // Active abilities (20 total)
        reg(new LightningStrikeAbility(plugin));
        reg(new BlinkAbility(plugin));
        reg(new MeteorAbility(plugin));
        reg(new IceSpikeAbility(plugin));
        reg(new ShadowStepAbility(plugin));
        reg(new EntangleAbility(plugin));
        reg(new BloodSurgeAbility(plugin));
        reg(new EarthquakeAbility(plugin));
        reg(new RebirthFlameAbility(plugin));
        reg(new TornadoAbility(plugin));
        reg(new ThunderLeapAbility(plugin));
        reg(new VoidPulseAbility(plugin));
        reg(new FlameDashAbility(plugin));
        reg(new FrostNovaAbility(plugin));
        reg(new SmokeBombAbility(plugin));
        reg(new ThornBurstAbility(plugin));
        reg(new BloodSiphonAbility(plugin));
        reg(new BoulderThrowAbility(plugin));
        reg(new EmberBurstAbility(plugin));
        reg(new GustStepAbility(plugin));

        // Passive abilities (13 total)
        regP(new LightningImmunityPassive(plugin));
        regP(new NightVisionPassive(plugin));
        regP(new FireResistancePassive(plugin));
        regP(new FreezeImmunityPassive(plugin));
        regP(new LifestealPassive(plugin));
        regP(new FasterCropsPassive(plugin));
        regP(new ReducedKnockbackPassive(plugin));
        regP(new NoFallDamagePassive(plugin));
        regP(new SpeedBoostPassive(plugin));
        regP(new JumpBoostPassive(plugin));
        regP(new ResistanceBoostPassive(plugin));
        regP(new SaturationPassive(plugin));
        regP(new StrengthBoostPassive(plugin));

        // Ultimate abilities (10 total)
        regU(new LightningStormUltimate(plugin));
        regU(new BlackHoleUltimate(plugin));
        regU(new InfernoWaveUltimate(plugin));
        regU(new AbsoluteZeroUltimate(plugin));
        regU(new ShadowRealmUltimate(plugin));
        regU(new ForestGuardianUltimate(plugin));
        regU(new BloodFrenzyUltimate(plugin));
        regU(new TectonicShiftUltimate(plugin));
        regU(new ResurrectionUltimate(plugin));
        regU(new HurricaneUltimate(plugin));

        // The logged counts are map sizes, not call counts, so any duplicate ids would show here
        // as fewer abilities than were constructed.
        Logger.info("&aAbilities: &e" + actives.size() + " &aactive, &e"
                + passives.size() + " &apassive, &e" + ultimates.size() + " &aultimate.");
    }

    /**
     * Each helper files an ability under whatever its own getId returns; nothing checks for
     * collisions.
     */
    private void reg(ActiveAbility a)   { actives.put(a.getId(), a);   }
    private void regP(PassiveAbility p) { passives.put(p.getId(), p);  }
    private void regU(ActiveAbility a)  { ultimates.put(a.getId(), a); }

    /**
     * All three lookups return null for an unknown id, so callers must check the result, as the
     * execute methods below do.
     */
    public ActiveAbility  getActive(String id)   { return actives.get(id);   }
    public PassiveAbility getPassive(String id)  { return passives.get(id);  }
    public ActiveAbility  getUltimate(String id) { return ultimates.get(id); }

    /**
     * This returns the registry's internal map itself, so any change a caller makes to it changes
     * the registry.
     */
    public Map<String, PassiveAbility> getAllPassives() { return passives; }

    // -----------------------------------------------------------------------
    // Passive helpers
    // -----------------------------------------------------------------------

    /** Apply all passive abilities for the given relic and start the aura. */
    public void applyPassive(Player player, Relic relic) {
        // Reapplying starts from scratch, which also cancels any running cooldown displays; the
        // cooldowns stay recorded in PlayerData, and only their countdown text stops.
        removePassive(player); // clean slate before reapplying
        // Passive ids with no registered PassiveAbility are skipped without a message, so a
        // mistyped id in a relic simply has no effect.
        for (String passiveId : relic.getPassiveIds()) {
            PassiveAbility p = passives.get(passiveId);
            if (p != null) {
                p.apply(player);
                Logger.debug("Applied passive " + passiveId + " to " + player.getName());
            }
        }
        // The aura starts only after every passive has been applied, and startAura replaces any
        // earlier aura for this player.
        startAura(player, relic);
    }

    /**
     * removePassive strips only these seven potion types; any other effect a passive applies is
     * left in place, because PassiveAbility.remove is not called here.
     */
    private static final PotionEffectType[] PASSIVE_EFFECT_TYPES = {
            PotionEffectType.HASTE,
            PotionEffectType.FIRE_RESISTANCE,
            PotionEffectType.NIGHT_VISION,
            PotionEffectType.SPEED,
            PotionEffectType.JUMP_BOOST,
            PotionEffectType.RESISTANCE,
            PotionEffectType.STRENGTH,
    };

    /** Remove passive potion effects and stop the aura and cooldown display tasks. */
    public void removePassive(Player player) {
        // An effect of a listed type is removed whatever its source, including one the player got
        // elsewhere.
        for (PotionEffectType t : PASSIVE_EFFECT_TYPES) {
            if (player.hasPotionEffect(t)) player.removePotionEffect(t);
        }
        stopAura(player.getUniqueId());
        // These three keys match the ones used by the three execute methods below.
        stopCooldownDisplay(player.getUniqueId(), "active");
        stopCooldownDisplay(player.getUniqueId(), "active2");
        stopCooldownDisplay(player.getUniqueId(), "ultimate");
    }

    // -----------------------------------------------------------------------
    // Aura particles
    // -----------------------------------------------------------------------

    private Particle themeParticle(String theme) {
        // A relic with no theme gets the same CLOUD particle as an unknown theme.
        if (theme == null) return Particle.CLOUD;
        // Upper-casing makes theme matching case-insensitive, so "fire" and "Fire" both resolve to
        // FLAME; any unlisted theme falls through to CLOUD.
        return switch (theme.toUpperCase()) {
            case "ELECTRIC" -> Particle.ELECTRIC_SPARK;
            case "VOID"     -> Particle.PORTAL;
            case "FIRE"     -> Particle.FLAME;
            case "FROST"    -> Particle.SNOWFLAKE;
            case "SHADOW"   -> Particle.SMOKE;
            case "NATURE"   -> Particle.HAPPY_VILLAGER;
            case "BLOOD"    -> Particle.CRIT;
            case "EARTH"    -> Particle.COMPOSTER;
            case "WIND"     -> Particle.CLOUD;
            default         -> Particle.CLOUD;
        };
    }

    /** Spawn a repeating particle task at the player's feet. */
    private void startAura(Player player, Relic relic) {
        // Cancelling first guarantees at most one aura task per player, even if startAura is
        // called again.
        stopAura(player.getUniqueId());
        Particle particle = themeParticle(relic.getParticleTheme());
        UUID uuid = player.getUniqueId();

        // The lambda captures the UUID rather than the Player and looks the player up fresh on
        // each run, so it never works on a stale Player object.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            Player p = Bukkit.getPlayer(uuid);
            // The task stops itself when the player is gone, which also removes its entry from
            // auraTasks.
            if (p == null || !p.isOnline()) { stopAura(uuid); return; }
            Location loc = p.getLocation();
            // This spawns 3 particles just above the feet, spread 0.3 blocks on x and z, 0.05 on
            // y, with a speed of 0.01.
            p.getWorld().spawnParticle(
                    particle,
                    loc.clone().add(0, 0.1, 0),
                    3, 0.3, 0.05, 0.3, 0.01
            );
        }, 40L, 50L); // start after 2 seconds, repeat every 2.5 seconds (50 ticks)

        // The entry is removed again by stopAura, which is called on logout, on reapply, and from
        // removePassive.
        auraTasks.put(uuid, task);
    }

    private void stopAura(UUID uuid) {
        // Removing before cancelling means a missing entry is a no-op, and a cancelled task never
        // stays in the map.
        BukkitTask existing = auraTasks.remove(uuid);
        if (existing != null) existing.cancel();
    }

    // -----------------------------------------------------------------------
    // Cooldown display
    // -----------------------------------------------------------------------

    /**
     * Start (or restart) a repeating action-bar task that shows remaining
     * cooldown for a specific ability key once per second.
     * The task self-cancels when the cooldown expires.
     *
     * @param player      the player
     * @param cooldownKey "active", "active2", or "ultimate"
     * @param data        the player's data
     */
    private void startCooldownDisplay(Player player, String cooldownKey, PlayerData data) {
        UUID uuid = player.getUniqueId();
        // Restarting a countdown for the same slot cancels the old one, so a fresh cast never
        // shows two countdowns at once.
        stopCooldownDisplay(uuid, cooldownKey);  // cancel any existing display

        String label = cooldownKey.equals("ultimate")  ? "&d★ Ultimate"
                     : cooldownKey.equals("active2")   ? "&e⚔ Active II"
                     :                                   "&e⚔ Active";

        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                Player p = Bukkit.getPlayer(uuid);
                // A logout and an expired cooldown both end the task; the "ready" message is sent
                // only if the player is still online.
                if (p == null || !p.isOnline() || !data.isOnCooldown(cooldownKey)) {
                    // Cooldown expired → show "ready" then stop
                    if (p != null && p.isOnline())
                        Logger.sendActionBar(p, label + " &aready!");
                    // The task is stored under this same key, so this call cancels the running
                    // task itself and removes its map entry.
                    stopCooldownDisplay(uuid, cooldownKey);
                    return;
                }
                // The remaining seconds come from PlayerData, and the bar refreshes once per run
                // (every 20 ticks), so the shown value steps down about once a second.
                long secs = data.remainingCooldownSec(cooldownKey);
                Logger.sendActionBar(p, label + " &7cooldown: &e" + secs + "s");
            }
        };

        // First run after 20 ticks, then every 20 ticks (1 second)
        BukkitTask task = runnable.runTaskTimer(plugin, 20L, 20L);
        // The map key joins the UUID and the slot with a colon, for example "<uuid>:active2", so
        // the three slots of one player are tracked separately.
        cooldownDisplayTasks.put(uuid + ":" + cooldownKey, task);
    }

    private void stopCooldownDisplay(UUID uuid, String cooldownKey) {
        // Uses the same key format as startCooldownDisplay; if nothing is running, this is a
        // no-op.
        BukkitTask existing = cooldownDisplayTasks.remove(uuid + ":" + cooldownKey);
        if (existing != null) existing.cancel();
    }

    // -----------------------------------------------------------------------
    // Ability execution
    // -----------------------------------------------------------------------

    /**
     * Execute the player's active ability (slot I — first active slot).
     *
     * @return true if ability was executed; false if no relic or ability
     */
    public boolean executeActive(Player player, PlayerData data) {
        // Returns false without a cooldown if the player's relic id is not known to the relic
        // manager.
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return false;

        ActiveAbility ability = actives.get(relic.getActiveId());
        if (ability == null) return false;

        // No cooldown check happens here, and the cooldown is recorded only after the ability has
        // run.
        ability.execute(player, data.getRelicPower());
        // The long literal makes the product a long, so a configured 30 seconds becomes 30000 ms.
        long cdMs = plugin.getConfigManager().getActiveCooldownSec() * 1000L;
        data.setCooldown("active", cdMs);
        startCooldownDisplay(player, "active", data);
        return true;
    }

    /**
     * Execute the second active ability (slot II — the relic's activeId2).
     *
     * @return true if ability was executed
     */
    public boolean executeActive2(Player player, PlayerData data) {
        // Same flow as executeActive, but it reads the relic's second active id.
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return false;

        // Slot II also uses the actives map and the same configured duration, but it stores its
        // cooldown under "active2", so the two slots cool down independently.
        ActiveAbility ability = actives.get(relic.getActiveId2());
        if (ability == null) return false;

        ability.execute(player, data.getRelicPower());
        long cdMs = plugin.getConfigManager().getActiveCooldownSec() * 1000L;
        data.setCooldown("active2", cdMs);
        startCooldownDisplay(player, "active2", data);
        return true;
    }

    /**
     * Execute the player's ultimate ability.
     *
     * @return true if ultimate was executed; false if no relic or ultimate
     */
    public boolean executeUltimate(Player player, PlayerData data) {
        Relic relic = plugin.getRelicManager().getRelic(data.getRelicId());
        if (relic == null) return false;

        // Only the ultimates map is searched, so a relic whose ultimate id names an active ability
        // returns false.
        ActiveAbility ult = ultimates.get(relic.getUltimateId());
        if (ult == null) return false;

        ult.execute(player, data.getRelicPower());
        long cdMs = plugin.getConfigManager().getUltimateCooldownSec() * 1000L;
        data.setCooldown("ultimate", cdMs);
        // The cast counter goes up only after the ultimate has actually executed; the early false
        // returns leave it unchanged.
        data.incrementUltimateCasts();
        startCooldownDisplay(player, "ultimate", data);
        return true;
    }
}
