// Stand-in for the Bukkit API's org.bukkit.potion.
package org.bukkit.potion

class PotionEffect(val type: String)
