// Stand-in for the Bukkit API's org.bukkit.event.
package org.bukkit.event

annotation class EventHandler

interface Listener
