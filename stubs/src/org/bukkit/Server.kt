// Stand-in for the Bukkit API's org.bukkit and for a Minecraft server.
package org.bukkit

import java.io.File
import java.util.*
import org.bukkit.entity.Player
import org.bukkit.event.entity.*
import org.bukkit.event.player.*
import org.bukkit.plugin.*
import org.bukkit.plugin.java.*
import org.bukkit.scheduler.*

object Bukkit {
    @JvmStatic lateinit var server: Server
    @JvmStatic fun getOnlinePlayers() = server.players.filter { it.online }
    @JvmStatic fun getOfflinePlayers() = server.players
    @JvmStatic fun getScheduler() = server.scheduler
}

class Server {
    val worlds = mutableListOf<World>()
    val players = mutableListOf<Player>()
    val pluginManager = PluginManager()
    val scheduler = BukkitScheduler()
    init { Bukkit.server = this; WorldCreator("world").createWorld() }
    /**
     * Ignores save and always removes the world, whereas Bukkit refuses to unload a world that
     * still holds players.
     */
    fun unloadWorld(world: World, save: Boolean) = worlds.remove(world)

    fun join(player: Player) { players += player; player.online = true; pluginManager.callEvent(PlayerJoinEvent(player)) }
    fun die(player: Player, message: String) = pluginManager.callEvent(PlayerDeathEvent(player, message))
    fun portal(player: Player, to: Location, cause: PlayerTeleportEvent.TeleportCause) =
        player.teleport(PlayerPortalEvent(player.location, to, cause).also { pluginManager.callEvent(it) }.to)
    fun entityPortal() = EntityPortalEvent().also { pluginManager.callEvent(it) }.isCancelled
    fun tick(n: Int) = repeat(n) { scheduler.tick() }
}

fun main() {
    val yml = Properties().apply { load(Server::class.java.getResourceAsStream("/plugin.yml")) }
    Server()
    (Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance() as JavaPlugin).onEnable()
    Bukkit.server.worlds.forEach { println(it.worldFolder) }
}

class World(val name: String, val environment: Environment, val isHardcore: Boolean) {
    enum class Environment { NORMAL, NETHER, THE_END }
    val worldFolder = File(name)
    val spawnLocation get() = Location(this, 0.0, 64.0, 0.0)
}

class WorldCreator(val name: String) {
    var environment = World.Environment.NORMAL
    var hardcore = false
    fun environment(e: World.Environment) = apply { environment = e }
    /**
     * The type is ignored here, unlike Bukkit, where it sets the world's generator type.
     */
    fun type(t: WorldType) = this
    fun hardcore(b: Boolean) = apply { hardcore = b }
    fun createWorld() = World(name, environment, hardcore).also { it.worldFolder.mkdirs(); Bukkit.server.worlds += it }
}

enum class WorldType { NORMAL }

enum class Statistic { DEATHS, TIME_SINCE_DEATH, TIME_SINCE_REST }

class Location(var world: World, var x: Double, var y: Double, var z: Double) {
    fun multiply(m: Double) = apply { x *= m; y *= m; z *= m }
    fun clone() = Location(world, x, y, z)
}

open class OfflinePlayer {
    val uniqueId = UUID.randomUUID()
    val statistics = mutableMapOf<Statistic, Int>()
    fun getStatistic(s: Statistic) = statistics[s] ?: 0
    fun setStatistic(s: Statistic, value: Int) { statistics[s] = value }
    fun incrementStatistic(s: Statistic) = setStatistic(s, getStatistic(s) + 1)
}
