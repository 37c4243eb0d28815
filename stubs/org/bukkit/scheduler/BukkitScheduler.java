// Stand-in for the Bukkit API's BukkitScheduler: runs tasks on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> due = new TreeMap<Long, List<Runnable>>();
	private long currentTick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		long tick = currentTick + delay;
		if (!due.containsKey(tick)) {
			due.put(tick, new ArrayList<Runnable>());
		}
		due.get(tick).add(task);
	}

	/** Moves on one tick and runs the tasks that are due. */
	public void tick() {
		currentTick++;
		while (!due.isEmpty() && due.firstKey() <= currentTick) {
			for (Runnable task : due.pollFirstEntry().getValue()) {
				task.run();
			}
		}
	}
}
