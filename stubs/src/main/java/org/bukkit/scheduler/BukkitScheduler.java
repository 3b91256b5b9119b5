// Stand-in for the Minecraft server (Spigot 1.16.5): the scheduler. Timers run as the server
// ticks; async tasks run on threads of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Timer> timers = new ArrayList<>();
    private final List<Thread> asyncThreads = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    private final class Timer implements BukkitTask {
        private final int id = nextId++;
        private final Plugin plugin;
        private final Runnable task;
        private final long period;
        private long nextRun;

        private Timer(Plugin plugin, Runnable task, long delay, long period) {
            this.plugin = plugin;
            this.task = task;
            this.period = Math.max(1, period);
            this.nextRun = currentTick + Math.max(0, delay);
        }

        @Override
        public int getTaskId() { return id; }
    }

    /**
     * The task first runs delay ticks from now, then every period ticks.
     */
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Timer timer = new Timer(plugin, task, delay, period);
        timers.add(timer);
        return timer;
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getName() + " async task");
        asyncThreads.add(thread);
        thread.start();
        int id = nextId++;
        return () -> id;
    }

    public synchronized void cancelTask(int taskId) {
        timers.removeIf(t -> t.id == taskId);
    }

    /**
     * Advances one tick and runs the timers that are due; a task that throws is logged.
     */
    public void tick() {
        List<Timer> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Timer timer : timers) {
                if (timer.nextRun <= currentTick) {
                    due.add(timer);
                    timer.nextRun += timer.period;
                }
            }
        }
        for (Timer timer : due) {
            synchronized (this) {
                if (!timers.contains(timer)) continue;
            }
            try {
                timer.task.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + timer.id + " for " + timer.plugin.getName() + " generated an exception", e);
            }
        }
    }

    /**
     * Waits until every async task started so far has finished.
     */
    public void awaitAsyncTasks() throws InterruptedException {
        List<Thread> threads;
        synchronized (this) {
            threads = new ArrayList<>(asyncThreads);
        }
        for (Thread thread : threads) thread.join();
    }
}
