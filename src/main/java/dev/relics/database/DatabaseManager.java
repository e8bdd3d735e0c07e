/*
 * Keeps one SQLite connection for player records and per-ability cooldowns, stored in two tables
 * keyed by the player's UUID as text. The expected order is connect, then createTables, which also
 * adds the stats columns, and only then player reads and writes. loadPlayer and savePlayer use
 * columns that exist only after that migration. Every method other than connect is synchronized on
 * this manager, so calls from different threads take turns on the single connection.
 */
package dev.relics.database;

import dev.relics.RelicsOfFate;
import dev.relics.model.PlayerData;
import dev.relics.util.Logger;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;

/**
 * Thin wrapper around a SQLite connection using the centralized
 * dev.relics.util.Logger for all output.
 */
public final class DatabaseManager {

    private final RelicsOfFate plugin;
    private Connection connection;

    public DatabaseManager(RelicsOfFate plugin) {
        this.plugin = plugin;
    }

    /** Opens the SQLite connection. @return true on success */
    public boolean connect() {
        try {
            File dbFile = new File(plugin.getDataFolder(),
                    plugin.getConfigManager().getDatabaseFile());
            // The data folder is created first because SQLite cannot create a database file inside
            // a missing directory. Any failure, including a missing driver, is logged and returned
            // as false rather than thrown.
            plugin.getDataFolder().mkdirs();
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            Logger.info("&aConnected to SQLite: &e" + dbFile.getPath());
            return true;
        } catch (Exception e) {
            Logger.severe("DB connection failed: " + e.getMessage());
            return false;
        }
    }

    public synchronized void disconnect() {
        try {
            // Calling this twice, or before connect, does nothing, because a null or
            // already-closed connection is skipped.
            if (connection != null && !connection.isClosed()) {
                connection.close();
                Logger.info("Database connection closed.");
            }
        } catch (SQLException e) {
            Logger.severe("Error closing DB: " + e.getMessage());
        }
    }

    public synchronized void createTables() {
        String playersSql = """
            CREATE TABLE IF NOT EXISTS players (
                uuid     TEXT PRIMARY KEY,
                name     TEXT NOT NULL,
                relic_id TEXT
            )
            """;
        String cooldownsSql = """
            CREATE TABLE IF NOT EXISTS cooldowns (
                uuid       TEXT NOT NULL,
                ability_id TEXT NOT NULL,
                expiry_ms  INTEGER NOT NULL,
                PRIMARY KEY (uuid, ability_id)
            )
            """;
        // Both statements use IF NOT EXISTS, so running this on every start leaves existing tables
        // and rows untouched.
        try (Statement st = connection.createStatement()) {
            st.execute(playersSql);
            st.execute(cooldownsSql);
            Logger.info("&aDatabase tables verified.");
        } catch (SQLException e) {
            Logger.severe("Table creation failed: " + e.getMessage());
        }
        // Migration runs even when table creation failed; its own errors then appear as one
        // warning per column.
        migrateStatsColumns();
    }

    // ── Stats column migration (safe to run on existing DBs) ──────────────────

    private synchronized void migrateStatsColumns() {
        // Each definition is appended to ALTER TABLE ADD COLUMN. The NOT NULL DEFAULT clauses give
        // existing rows a value, so old players get zeroed stats and a relic_power of 100.
        String[] columns = {
            "kills INTEGER NOT NULL DEFAULT 0",
            "deaths INTEGER NOT NULL DEFAULT 0",
            "blocks_mined INTEGER NOT NULL DEFAULT 0",
            "distance_traveled REAL NOT NULL DEFAULT 0",
            "ultimate_casts INTEGER NOT NULL DEFAULT 0",
            "owner_since_ms INTEGER NOT NULL DEFAULT 0",
            "ultimate_unlocked INTEGER NOT NULL DEFAULT 0",
            "relic_power INTEGER NOT NULL DEFAULT 100",
            "deaths_since_relic INTEGER NOT NULL DEFAULT 0",
            "relic_broken INTEGER NOT NULL DEFAULT 0"
        };
        for (String column : columns) {
            // Each column gets its own statement and catch, so one column that already exists does
            // not stop the rest from being added.
            try (Statement st = connection.createStatement()) {
                st.execute("ALTER TABLE players ADD COLUMN " + column);
            } catch (SQLException e) {
                // SQLite reports an existing column as a duplicate column error. On an up-to-date
                // database every column takes this path and is ignored quietly, while any other
                // error is logged as a warning.
                if (!e.getMessage().toLowerCase().contains("duplicate column")) {
                    Logger.warn("Stats column migration issue (" + column + "): " + e.getMessage());
                }
            }
        }
    }

    // ── Player CRUD ───────────────────────────────────────────────────────────

    public synchronized boolean playerExists(UUID uuid) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT 1 FROM players WHERE uuid=? LIMIT 1")) {
            ps.setString(1, uuid.toString());
            // Returns true if at least one row matches; LIMIT 1 stops after the first.
            try (ResultSet rs = ps.executeQuery()) { return rs.next(); }
        } catch (SQLException e) {
            Logger.severe("playerExists error: " + e.getMessage());
            // An unknown answer is not "no row": loadOrCreate must not save a fresh record over it.
            throw new IllegalStateException(e);
        }
    }

    public synchronized PlayerData loadPlayer(UUID uuid) {
        String id = uuid.toString();
        try {
            PlayerData data = null;
            try (PreparedStatement ps = connection.prepareStatement(
                    "SELECT * FROM players WHERE uuid=?")) {
                ps.setString(1, id);
                try (ResultSet rs = ps.executeQuery()) {
                    // uuid is the primary key, so at most one row can match. Booleans are stored
                    // as 0 or 1 integers, and any non-zero value reads as true.
                    if (rs.next()) {
                        data = new PlayerData(uuid, rs.getString("name"));
                        data.setRelicId(rs.getString("relic_id"));
                        data.setKills(rs.getInt("kills"));
                        data.setDeaths(rs.getInt("deaths"));
                        data.setBlocksMined(rs.getLong("blocks_mined"));
                        data.setDistanceTraveled(rs.getDouble("distance_traveled"));
                        data.setUltimateCasts(rs.getInt("ultimate_casts"));
                        data.setOwnerSinceMs(rs.getLong("owner_since_ms"));
                        data.setUltimateUnlocked(rs.getInt("ultimate_unlocked") != 0);
                        data.setRelicPower(rs.getInt("relic_power"));
                        data.setDeathsSinceRelic(rs.getInt("deaths_since_relic"));
                        data.setRelicBroken(rs.getInt("relic_broken") != 0);
                    }
                }
            }
            // No row means no player, and cooldowns are never read for an unknown UUID. Null is
            // also returned on any SQL error below, so callers cannot tell the two cases apart.
            if (data == null) return null;

            // load cooldowns after player row exists
            try (PreparedStatement ps = connection.prepareStatement(
                    "SELECT ability_id, expiry_ms FROM cooldowns WHERE uuid=?")) {
                ps.setString(1, id);
                try (ResultSet rs = ps.executeQuery()) {
                    // Each row becomes an entry mapping an ability id to its expiry in
                    // milliseconds, added to the map PlayerData already holds.
                    while (rs.next())
                        data.getCooldowns().put(rs.getString("ability_id"), rs.getLong("expiry_ms"));
                }
            }
            return data;
        } catch (SQLException e) {
            Logger.severe("loadPlayer error: " + e.getMessage());
            return null;
        }
    }

    public synchronized void savePlayer(PlayerData data) {
        String id = data.getUuid().toString();
        // The upsert inserts a row for a new UUID and, for an existing one, overwrites every
        // column except uuid with the values bound below, so each call writes the full record
        // rather than a delta.
        try {
            // UPSERT
            try (PreparedStatement ps = connection.prepareStatement("""
                INSERT INTO players (uuid, name, relic_id, kills, deaths, blocks_mined,
                                     distance_traveled, ultimate_casts, owner_since_ms,
                                     ultimate_unlocked, relic_power, deaths_since_relic, relic_broken)
                VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                ON CONFLICT(uuid) DO UPDATE SET name=excluded.name, relic_id=excluded.relic_id,
                    kills=excluded.kills, deaths=excluded.deaths, blocks_mined=excluded.blocks_mined,
                    distance_traveled=excluded.distance_traveled, ultimate_casts=excluded.ultimate_casts,
                    owner_since_ms=excluded.owner_since_ms, ultimate_unlocked=excluded.ultimate_unlocked,
                    relic_power=excluded.relic_power, deaths_since_relic=excluded.deaths_since_relic,
                    relic_broken=excluded.relic_broken
                """)) {
                ps.setString(1, id);
                ps.setString(2, data.getPlayerName());
                ps.setString(3, data.getRelicId());
                ps.setInt(4, data.getKills());
                ps.setInt(5, data.getDeaths());
                ps.setLong(6, data.getBlocksMined());
                ps.setDouble(7, data.getDistanceTraveled());
                ps.setInt(8, data.getUltimateCasts());
                ps.setLong(9, data.getOwnerSinceMs());
                ps.setInt(10, data.isUltimateUnlocked() ? 1 : 0);
                ps.setInt(11, data.getRelicPower());
                ps.setInt(12, data.getDeathsSinceRelic());
                ps.setInt(13, data.isRelicBroken() ? 1 : 0);
                ps.executeUpdate();
            }
            // replace cooldowns
            try (PreparedStatement del = connection.prepareStatement(
                    "DELETE FROM cooldowns WHERE uuid=?")) {
                // Cooldowns are replaced as a whole. Deleting all of the player's rows first means
                // an entry removed from the map also disappears from the table, and an empty map
                // leaves no rows at all.
                del.setString(1, id);
                del.executeUpdate();
            }
            if (!data.getCooldowns().isEmpty()) {
                try (PreparedStatement ins = connection.prepareStatement(
                        "INSERT INTO cooldowns (uuid, ability_id, expiry_ms) VALUES (?, ?, ?)")) {
                    for (Map.Entry<String, Long> e : data.getCooldowns().entrySet()) {
                        ins.setString(1, id);
                        ins.setString(2, e.getKey());
                        ins.setLong(3, e.getValue());
                        ins.addBatch();
                    }
                    // All entries are sent in one batch, one row per map entry. The composite key
                    // on uuid and ability_id matches the map's single entry per ability.
                    ins.executeBatch();
                }
            }
        } catch (SQLException e) {
            // Errors are only logged, so callers get no signal that the save failed.
            Logger.severe("savePlayer error: " + e.getMessage());
        }
    }
}
