/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.bukkit.plugin.Plugin;

/** Main-thread tasks run by tick (see runDue and tick); async tasks on a thread pool. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> async = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "async");
        t.setDaemon(true);
        return t;
    });
    private long currentTick;
    private int nextId = 1;

    private final class Task implements BukkitTask {
        final int id;
        final Runnable run;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(int id, Runnable run, long due, long period) { this.id = id; this.run = run; this.due = due; this.period = period; }

        public int getTaskId() { return id; }
        public boolean isCancelled() { return cancelled; }
        public void cancel() { cancelled = true; }
    }

    private synchronized BukkitTask schedule(Runnable r, long delay, long period) {
        Task t = new Task(nextId++, r, currentTick + Math.max(0, delay), period);
        tasks.add(t);
        return t;
    }

    /**
     * The Plugin argument is ignored, so a disabled plugin can still schedule here, whereas Bukkit
     * rejects that with IllegalPluginAccessException.
     */
    public BukkitTask runTask(Plugin p, Runnable r) { return schedule(r, 0, -1); }
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return schedule(r, delay, -1); }
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return schedule(r, delay, Math.max(1, period)); }

    public synchronized BukkitTask runTaskAsynchronously(Plugin p, Runnable r) {
        Task t = new Task(nextId++, r, 0, -1);
        async.add(pool.submit(() -> { if (!t.cancelled) r.run(); }));
        return t;
    }

    public synchronized long getCurrentTick() { return currentTick; }

    /** Runs the main-thread tasks that are due now, including ones they schedule for now. */
    public void runDue() {
        while (true) {
            Task next;
            synchronized (this) {
                tasks.removeIf(t -> t.cancelled);
                next = tasks.stream().filter(t -> t.due <= currentTick)
                        .min(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id)).orElse(null);
                if (next == null) return;
                if (next.period > 0) next.due = currentTick + next.period; else tasks.remove(next);
            }
            try {
                next.run.run();
            } catch (RuntimeException e) {
                org.bukkit.Bukkit.getServer().print("[WARNING] Task " + next.id + " threw " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    /** Advances one tick and runs what is due. */
    public void tick() {
        synchronized (this) { currentTick++; }
        runDue();
    }

    /** Waits until async tasks and CompletableFuture work are done. */
    public void awaitAsync() {
        boolean busy = true;
        while (busy) {
            ForkJoinPool.commonPool().awaitQuiescence(30, TimeUnit.SECONDS);
            List<Future<?>> pending;
            synchronized (this) { pending = new ArrayList<>(async); async.clear(); }
            for (Future<?> f : pending) {
                try { f.get(30, TimeUnit.SECONDS); } catch (Exception e) { System.out.println("[WARNING] Async task failed: " + e); }
            }
            synchronized (this) { busy = !async.isEmpty(); }
            busy |= !ForkJoinPool.commonPool().isQuiescent();
        }
    }
}
