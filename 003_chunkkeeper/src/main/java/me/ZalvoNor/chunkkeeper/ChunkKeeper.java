package me.ZalvoNor.chunkkeeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * ChunkKeeper Plugin Class
 *
 */
public class ChunkKeeper extends JavaPlugin implements Listener {

	public static final String noPermission = ChatColor.DARK_RED + "You do not have permission.";
	public static final String prefix = "[ChunkKeeper] ";

	//Static plugin reference
	public static ChunkKeeper plugin;


	@Override
	@SuppressWarnings("unchecked")
	/*
	 * (non-Javadoc)
	 * @see org.bukkit.plugin.java.JavaPlugin#onEnable()
	 */
	public void onEnable() {
		//Initialize plugin
		plugin = this;

		//Setup FileConfiguration
		this.getConfig().addDefault("chunks", new ArrayList<String>());
		this.getConfig().options().copyDefaults(true);
		this.getConfig().options().header("Do not edit anything here!\nEverything is configurable using ingame commands.\nPermission for all ChunkKeeper commands: chunkkeeper\n\nTo get a list of commands do: /help chunkkeeper\n");
		this.getConfig().options().copyHeader(true);
		this.saveConfig();
		this.reloadConfig();

		//Register events
		this.getServer().getPluginManager().registerEvents(this, this);

		//Register commands
		this.getCommand("keepchunk").setExecutor(new CommandKeepChunk(this));
		this.getCommand("releasechunk").setExecutor(new CommandReleaseChunk(this));
		this.getCommand("keepregion").setExecutor(new CommandKeepRegion(this));
		this.getCommand("releaseregion").setExecutor(new CommandReleaseRegion(this));
		this.getCommand("releaseall").setExecutor(new CommandReleaseAll(this));

		//Load permanent chunks
		HashSet<String> chunks = new HashSet<String>(this.getConfig().getStringList("chunks"));

		for (String chunk:chunks) {
			String[] chunkCoordinates = chunk.split("#");

			int x = Integer.parseInt(chunkCoordinates[0]);
			int z = Integer.parseInt(chunkCoordinates[1]);
			String world = chunkCoordinates[2];

			System.out.println(prefix+"Loading Cunk (X:"+x+",Z:"+z+",World:"+world+")");

			try {
				//Load chunk using the world and coordinates
				this.getServer().getWorld(world).loadChunk(x, z);
			} catch (NullPointerException e) {
				System.out.println(prefix+"The world " + world + "Could not be found.");
			}
		}

		// Also setup Metrics
		try {
			//Setup metrics
			Metrics metrics = new Metrics(this);

			Metrics.Graph graph = metrics.createGraph("Average perma-loaded chunks per server");

			graph.addPlotter(new Metrics.Plotter() {

				@Override
				public int getValue() {
					return plugin.getConfig().getStringList("chunks").size();
				}

			});

			metrics.addGraph(graph);

			//Start metrics
			metrics.start();
		}
		catch (IOException e) {
			// Failed to set up metrics
			e.printStackTrace();
		}
	}

	/**
	 * Don't unload permanent chunks
	 *
	 * @param event ChunkUnloadEvent
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChunkUnload(ChunkUnloadEvent event) {
		Chunk currentChunk = event.getChunk();

		String chunk = currentChunk.getX()+"#"+currentChunk.getZ()+"#"+currentChunk.getWorld().getName();

		//Load list of permanent chunks
		Set<String> chunks = new HashSet<String>(this.getConfig().getStringList("chunks"));

		if (chunks.contains(chunk)) event.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWorldUnload(WorldUnloadEvent event) {
		List<String> chunks = this.getConfig().getStringList("chunks");
		List<String> worlds = new ArrayList<String>();

		for (String chunk:chunks) {
			String world = chunk.split("#")[2];
			worlds.add(world.toLowerCase());
		}

		if (worlds.contains(event.getWorld().getName().toLowerCase())) event.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWorldLoad(WorldLoadEvent event) {
		//Load permanent chunks
		HashSet<String> chunks = new HashSet<String>(this.getConfig().getStringList("chunks"));

		for (String chunk:chunks) {
			String[] chunkCoordinates = chunk.split("#");

			int x = Integer.parseInt(chunkCoordinates[0]);
			int z = Integer.parseInt(chunkCoordinates[1]);
			String world = chunkCoordinates[2];

			System.out.println(prefix+"Loading Cunk (X:"+x+",Z:"+z+",World:"+world+")");

			try {
				//Load chunk using the world and coordinates
				this.getServer().getWorld(world).loadChunk(x, z);
			} catch (NullPointerException e) {
				System.out.println(prefix+"The world " + world + "Could not be found.");
			}
		}
	}
}
