// Stand-in for the Bukkit API's org.bukkit.event.entity.
package org.bukkit.event.entity

import org.bukkit.entity.Player

class PlayerDeathEvent(val entity: Player, val deathMessage: String)

class EntityPortalEvent { var isCancelled = false }
