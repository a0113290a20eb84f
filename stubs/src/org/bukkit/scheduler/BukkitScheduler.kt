// Stand-in for the Bukkit API's org.bukkit.scheduler.
package org.bukkit.scheduler

class BukkitScheduler {
    var now = 0L
    val tasks = mutableListOf<Pair<Long, Runnable>>()
    fun runTaskLater(plugin: Any, task: Runnable, delay: Long) { tasks += now + delay to task }
    /**
     * Time advances only on tick calls.
     */
    fun tick() { now++; tasks.filter { it.first <= now }.forEach { tasks -= it; it.second.run() } }
}
