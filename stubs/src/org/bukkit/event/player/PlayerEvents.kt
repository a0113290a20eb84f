// Stand-in for the Bukkit API's org.bukkit.event.player.
package org.bukkit.event.player

import org.bukkit.Location
import org.bukkit.entity.Player

class PlayerJoinEvent(val player: Player)

class PlayerRespawnEvent(val player: Player, var respawnLocation: Location)

class PlayerTeleportEvent { enum class TeleportCause { NETHER_PORTAL, END_PORTAL } }

/**
 * Not cancellable here, unlike in Bukkit.
 */
class PlayerPortalEvent(val from: Location, var to: Location, val cause: PlayerTeleportEvent.TeleportCause)
