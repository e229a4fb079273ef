package me.ZalvoNor.chunkkeeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ZalvoNor.chunkkeeper.commands.CommandKeepChunk;
import me.ZalvoNor.chunkkeeper.commands.CommandKeepRegion;
import me.ZalvoNor.chunkkeeper.commands.CommandReleaseAll;
import me.ZalvoNor.chunkkeeper.commands.CommandReleaseChunk;
import me.ZalvoNor.chunkkeeper.commands.CommandReleaseRegion;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class ChunkKeeper extends JavaPlugin implements Listener {

	public static final String noPermission = ChatColor.DARK_RED + "You do not have permission.";
    public static final String prefix = "[ChunkKeeper] ";
    public static ChunkKeeper plugin;
	public void onEnable() {
		plugin=this;
		getConfig().addDefault("chunks", new ArrayList<String>());
		getConfig().options().copyDefaults(true);	
		getConfig().options().header("Do not edit anything here!\nEverything is configurable using ingame commands.\nPermission for all ChunkKeeper commands: chunkkeeper\n\nTo get a list of commands do: /help chunkkeeper\n");
		getConfig().options().copyHeader(true);
		saveConfig();
		reloadConfig();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("keepchunk").setExecutor(new CommandKeepChunk(this));
		getCommand("releasechunk").setExecutor(new CommandReleaseChunk(this));
		getCommand("keepregion").setExecutor(new CommandKeepRegion(this));
		getCommand("releaseregion").setExecutor(new CommandReleaseRegion(this));
		getCommand("releaseall").setExecutor(new CommandReleaseAll(this));
        // Kept chunks are stored as "x#z#world"
        Set<String> chunks = new HashSet<String>(getConfig().getStringList("chunks"));
        for (String chunk: chunks) {
        	String[] chunkCoordinates = chunk.split("#");
			int x = Integer.parseInt(chunkCoordinates[0]);
			int z = Integer.parseInt(chunkCoordinates[1]);
			String world = chunkCoordinates[2];
			System.out.println(prefix + "Loading Cunk (X:" + x + ",Z:" + z + ",World:" + world +")");
			try {
				getServer().getWorld(world).loadChunk(x, z);
			}
			catch (NullPointerException e) {
				System.out.println(prefix + "The world " + world + "Could not be found.");
			}
        }
        try {
            Metrics metrics = new Metrics(this);
            Metrics.Graph graph = metrics.createGraph("Total chunks preventet from unloading.");
            graph.addPlotter(new Metrics.Plotter("Kept chunks") {
                @Override
                public int getValue() { 
            		return plugin.getConfig().getStringList("chunks").size();
                }
            });
            graph.addPlotter(new Metrics.Plotter("Worlds with permanent loaded chunks") {
                @Override
                public int getValue() {

	            	Set<String> chunks = new HashSet<String>(getConfig().getStringList("chunks"));
	            	Set<String> worlds = new HashSet<String>();
	            	for (String chunk: chunks) {
	            		String world = chunk.split("#")[2];
	            		worlds.add(world);
	            	}
                    return worlds.size();
                }
            });
            metrics.addGraph(graph);
            metrics.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChunkUnload(ChunkUnloadEvent event) {
		Chunk currentChunk = event.getChunk();
		String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
		Set<String> chunks = new HashSet<String>(getConfig().getStringList("chunks"));
		if (chunks.contains(chunk)) {
			event.setCancelled(true);
		}
	}
	// Worlds that contain kept chunks are not allowed to unload
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWorldUnload(WorldUnloadEvent event) {
		List<String> chunks = getConfig().getStringList("chunks");
		List<String> worlds = new ArrayList<String>();
		for (String chunk: chunks) {
			String world = chunk.split("#")[2];
			worlds.add(world.toLowerCase());
		}
		if(worlds.contains(event.getWorld().getName().toLowerCase())) {
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWorldLoad(WorldLoadEvent event) {
        Set<String> chunks = new HashSet<String>(getConfig().getStringList("chunks"));
        for (String chunk: chunks) {
        	String[] chunkCoordinates = chunk.split("#");
			int x = Integer.parseInt(chunkCoordinates[0]);
			int z = Integer.parseInt(chunkCoordinates[1]);
			String world = chunkCoordinates[2];
			System.out.println(prefix + "Loading Cunk (X:" + x + ",Z:" + z + ",World:" + world +")");
			try {
				getServer().getWorld(world).loadChunk(x, z);
			}
			catch (NullPointerException e) {
				System.out.println(prefix + "The world " + world + "Could not be found.");
			}
        }
	}
}
