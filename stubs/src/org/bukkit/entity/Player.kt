// Stand-in for the Bukkit API's org.bukkit.entity.
package org.bukkit.entity

import org.bukkit.*
import org.bukkit.event.player.PlayerRespawnEvent
import org.bukkit.potion.PotionEffect

class Player(var location: Location) : OfflinePlayer() {
    val inventory = mutableListOf<Any>()
    val potionEffects = mutableListOf<PotionEffect>()
    var health = 20.0
    var foodLevel = 20
    var saturation = 5f
    var exp = 0f
    var level = 0
    var fireTicks = 0
    var bedSpawnLocation: Location? = null
    var kickMessage = ""
    var online = false
    val player get() = this
    val world get() = location.world

    fun getActivePotionEffects() = potionEffects.toList()
    fun removePotionEffect(type: String) = potionEffects.removeAll { it.type == type }
    fun teleport(to: Location) { location = to }
    fun kickPlayer(message: String) { kickMessage = message; online = false }
    fun spigot() = Spigot()

    inner class Spigot {
        // Respawns even a living player, unlike Bukkit, whose respawn acts only on a dead one.
        fun respawn() = teleport(PlayerRespawnEvent(this@Player, bedSpawnLocation ?: Bukkit.server.worlds[0].spawnLocation)
            .also { Bukkit.server.pluginManager.callEvent(it) }.respawnLocation)
    }
}
