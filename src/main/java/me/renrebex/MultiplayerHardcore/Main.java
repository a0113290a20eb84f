/*
 * Runs a shared hardcore run as a Bukkit plugin. On enable it creates three hardcore worlds
 * (overworld, nether and end) and keeps their handles in fields that every handler compares
 * against. Any player death kicks everyone, marks all known players as freshly dead, and shortly
 * after unloads, deletes and recreates the worlds. Joining players are then reset and sent into
 * the new overworld, and portal handlers keep travel inside these three worlds.
 */
package me.renrebex.MultiplayerHardcore;

import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class Main extends JavaPlugin implements Listener {
    /**
     * Reassigned by createWorld after each reset; handlers compare worlds by identity, so these
     * must point at the currently loaded instances.
     */
    World overworld;
    World nether;
    World end;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);

        createWorld();
    }

    public void createWorld() {
        WorldCreator wc = new WorldCreator("hardcore");
        wc.environment(World.Environment.NORMAL);
        wc.type(WorldType.NORMAL);
        wc.hardcore(true);
        // WorldCreator loads the world folder if it already exists, so a restart resumes the
        // current run instead of generating a new one.
        overworld = wc.createWorld();

        WorldCreator nwc = new WorldCreator("hardcore_nether");
        nwc.environment(World.Environment.NETHER);
        nwc.type(WorldType.NORMAL);
        nwc.hardcore(true);
        nether = nwc.createWorld();

        WorldCreator ewc = new WorldCreator("hardcore_the_end");
        ewc.environment(World.Environment.THE_END);
        ewc.type(WorldType.NORMAL);
        ewc.hardcore(true);
        end = ewc.createWorld();
    }

    public void deleteWorld() {
        try {
            // Unloading with false skips saving, so chunk data is not written back into folders
            // about to be deleted. This relies on everyone having been kicked first.
            Bukkit.getServer().unloadWorld(overworld, false);
            Bukkit.getServer().unloadWorld(nether, false);
            Bukkit.getServer().unloadWorld(end, false);
            FileUtils.deleteDirectory(overworld.getWorldFolder());
            FileUtils.deleteDirectory(nether.getWorldFolder());
            FileUtils.deleteDirectory(end.getWorldFolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void resetPlayer(Player player) {
        player.getInventory().clear();
        player.setHealth(20.0D);
        player.setFoodLevel(20);
        player.setSaturation(5.0F);
        player.setExp(0.0F);
        player.setLevel(0);
        player.setFireTicks(0);
        player.setStatistic(Statistic.TIME_SINCE_REST, 0);
        for (PotionEffect effect : player.getActivePotionEffects()) {player.removePotionEffect(effect.getType());}
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        World joinWorld = event.getPlayer().getWorld();
        // The death handler sets this statistic to zero for every known player, so a zero here
        // means a reset happened since this player last played.
        if (player.getStatistic(Statistic.TIME_SINCE_DEATH) == 0) {
            resetPlayer(player);
        }
        // Players arriving in any other world, such as the server's default one, are moved into
        // the hardcore overworld.
        if (joinWorld != overworld && joinWorld != nether && joinWorld != end) {
            player.teleport(overworld.getSpawnLocation());
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player dead = event.getEntity().getPlayer();
        String deathMessage = event.getDeathMessage();
        // Forces the respawn before the kick so the player does not rejoin on the death screen.
        dead.spigot().respawn();

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.kickPlayer(deathMessage);
        }

        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            player.setStatistic(Statistic.TIME_SINCE_DEATH, 0);
            // The dead player's own death is counted by the server, so only the others are
            // incremented to share the loss.
            if (!player.getUniqueId().equals(dead.getUniqueId())) {player.incrementStatistic(Statistic.DEATHS);}
        }

        // The delay of 10 ticks (half a second at 20 ticks per second) lets the kicks finish
        // before the worlds are unloaded.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            deleteWorld();
            createWorld();
        }, 10L);
    }

    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        World src = event.getFrom().getWorld();
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
            if (src == overworld) {
                event.getTo().setWorld(nether);
            } else if (src == nether) {
                // Nether coordinates map to eight times the overworld distance, so x=10, z=-5
                // becomes x=80, z=-40. Multiply also scales Y, so Y is restored on the next line.
                Location dest = event.getFrom().clone().multiply(8.0);
                dest.setY(event.getFrom().getY());
                dest.setWorld(overworld);
                event.setTo(dest);
            }
        } else if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
            if (src == overworld || src == nether) {
                event.getTo().setWorld(end);
            }
        }
    }

    @EventHandler
    public void onEntityPortal(EntityPortalEvent event) {
        // Stops mobs and items from travelling through portals into the server's default worlds.
        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // A player leaving the end would otherwise land in the default world, so they go to their
        // bed or the hardcore spawn.
        if (event.getPlayer().getWorld() == end) {
            if (event.getPlayer().getBedSpawnLocation() != null) {
                event.setRespawnLocation(event.getPlayer().getBedSpawnLocation());
            } else {
                event.setRespawnLocation(overworld.getSpawnLocation());
            }
        }
    }
}
