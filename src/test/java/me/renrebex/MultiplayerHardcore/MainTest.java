/*
 * Drives the plugin through a stubbed server by firing joins, deaths, portal trips, respawns and
 * scheduler ticks, then checks player state and the world list. JUnit makes a new instance for
 * each test, so each test gets a fresh Server and an enabled Main, though world folders are real
 * directories in the working directory.
 */
package me.renrebex.MultiplayerHardcore;

import static org.bukkit.Statistic.*;
import static org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.junit.Test;

public class MainTest {
    /**
     * Declared before main, so Bukkit.server is set and the default world sits at index 0 before
     * onEnable runs; the plugin's worlds follow at indices 1 to 3.
     */
    Server server = new Server();
    Main main = new Main();
    {main.onEnable();}

    /**
     * Every field gets a non-default value so that a reset shows; the stub defaults of 20.0, 20, 5
     * and zeros are what joinWipesAfterReset expects.
     */
    Player join(World world, int timeSinceDeath) {
        var player = new Player(new Location(world, 10, 64, -5));
        player.getInventory().add("sword");
        player.getPotionEffects().add(new PotionEffect("SPEED"));
        player.setHealth(3);
        player.setFoodLevel(2);
        player.setSaturation(0);
        player.setExp(0.5f);
        player.setLevel(4);
        player.setFireTicks(60);
        player.setStatistic(TIME_SINCE_REST, 9);
        player.setStatistic(TIME_SINCE_DEATH, timeSinceDeath);
        server.join(player);
        return player;
    }

    @Test
    public void enableMakesWorlds() {
        String[] names = {"hardcore", "hardcore_nether", "hardcore_the_end"};
        for (int i = 0; i < 3; i++) {
            World world = server.getWorlds().get(i + 1);
            assertEquals(List.of(names[i], World.Environment.values()[i], true),
                    List.of(world.getName(), world.getEnvironment(), world.isHardcore()));
        }
    }

    @Test
    public void joinWipesAfterReset() {
        // A time since death of zero is expected to wipe the player and move them to
        // main.overworld, while a value of 1 in the nether keeps both the sword and the world.
        Player player = join(server.getWorlds().get(0), 0), kept = join(main.nether, 1);
        assertEquals(List.of(List.of(), List.of(), 20.0, 20, 5f, 0f, 0, 0, 0, main.overworld), List.of(
                player.getInventory(), player.getActivePotionEffects(), player.getHealth(), player.getFoodLevel(),
                player.getSaturation(), player.getExp(), player.getLevel(), player.getFireTicks(),
                player.getStatistic(TIME_SINCE_REST), player.getWorld()));
        assertEquals(List.of("sword", main.nether), List.of(kept.getInventory().get(0), kept.getWorld()));
    }

    @Test
    public void deathRemakesWorlds() throws Exception {
        Player dead = join(main.overworld, 5), other = join(main.nether, 5);
        var old = main.overworld;
        // The hardcore folder already exists because createWorld calls mkdirs, so createNewFile
        // has a parent directory.
        var file = new File("hardcore/level.dat");
        file.createNewFile();
        server.die(dead, "fell");
        assertEquals(List.of("fell", "fell", 0, 0, 0, 1), List.of(dead.getKickMessage(), other.getKickMessage(),
                dead.getStatistic(TIME_SINCE_DEATH), other.getStatistic(TIME_SINCE_DEATH),
                dead.getStatistic(DEATHS), other.getStatistic(DEATHS)));
        // Nine ticks leave the file in place and the tenth removes it along with the old world, so
        // cleanup runs 10 ticks after the death.
        server.tick(9);
        assertTrue(file.exists());
        server.tick(1);
        assertFalse(file.exists() || server.getWorlds().contains(old));
        assertEquals(4, server.getWorlds().size());
    }

    @Test
    public void playerPortals() {
        var player = join(main.nether, 1);
        var chosen = server.getWorlds().get(0).getSpawnLocation();
        server.portal(player, chosen, NETHER_PORTAL);
        var at = player.getLocation();
        // x and z are scaled by 8 and y is kept, so (10, 64, -5) becomes (80, 64, -40).
        assertEquals(List.of(main.overworld, 80.0, 64.0, -40.0), List.of(at.getWorld(), at.getX(), at.getY(), at.getZ()));
        server.portal(player, chosen, END_PORTAL);
        assertSame(main.end, player.getWorld());
        player.teleport(main.overworld.getSpawnLocation());
        server.portal(player, chosen, NETHER_PORTAL);
        // Identity check: the same Location object must come back, with its world switched to
        // main.nether.
        assertTrue(player.getLocation() == chosen && chosen.getWorld() == main.nether);
        server.portal(player, chosen, END_PORTAL);
        assertSame(main.end, player.getWorld());
    }

    @Test
    public void entityPortalCancelled() {assertTrue(server.entityPortal());}

    @Test
    public void respawnFromEnd() {
        var player = join(main.end, 1);
        player.spigot().respawn();
        assertSame(main.overworld, player.getWorld());
        player.setBedSpawnLocation(main.nether.getSpawnLocation());
        player.teleport(main.end.getSpawnLocation());
        player.spigot().respawn();
        assertSame(player.getBedSpawnLocation(), player.getLocation());
    }
}
