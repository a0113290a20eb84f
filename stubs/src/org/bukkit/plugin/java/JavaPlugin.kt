// Stand-in for the Bukkit API's org.bukkit.plugin.java.
package org.bukkit.plugin.java

import org.bukkit.Bukkit

open class JavaPlugin {
    fun getServer() = Bukkit.server
    open fun onEnable() {}
}
