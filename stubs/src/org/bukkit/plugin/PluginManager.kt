// Stand-in for the Bukkit API's org.bukkit.plugin.
package org.bukkit.plugin

import org.bukkit.event.*

class PluginManager {
    val listeners = mutableListOf<Listener>()
    fun registerEvents(listener: Listener, plugin: Any) { listeners += listener }
    // Runs handlers unordered; Bukkit orders them by priority.
    fun callEvent(event: Any) = listeners.forEach { listener -> listener.javaClass.methods.forEach {
        if (it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0] == event.javaClass) it.invoke(listener, event)
    } }
}
