package me.ZalvoNor.chunkkeeper;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("deprecation")
public class ChunkKeeper extends JavaPlugin implements Listener {

	public static final String noPermission = ChatColor.DARK_RED + "You do not have permission.";
	public static final String prefix = "[ChunkKeeper] ";
	
	@Override
	public void onEnable() {
		getConfig().addDefault("chunks", new ArrayList<String>());
		getConfig().options().copyDefaults(true);
		getConfig().options().header("Do not edit anything here!\n" +
				 				  	 "Everything is configurable using ingame commands.\n" +
				 				  	 "Permission for all ChunkKeeper commands: chunkkeeper\n\n" +
				 				  	 "To get a list of commands do: /help chunkkeeper\n");
		getConfig().options().copyHeader(true);
		saveConfig();
		reloadConfig();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("keepchunk").setExecutor(new CommandKeepChunk(this));
		getCommand("releasechunk").setExecutor(new CommandReleaseChunk(this));
		getCommand("keepregion").setExecutor(new CommandKeepRegion(this));
		getCommand("releaseregion").setExecutor(new CommandReleaseRegion(this));
		getCommand("releaseall").setExecutor(new CommandReleaseAll(this));		
		
		HashSet<String> chunks = new HashSet<String>(getConfig().getStringList("chunks"));
		for (String chunk : chunks) {
			String[] chunkCoordinates = chunk.split("#");
			int x = Integer.parseInt(chunkCoordinates[0]);
			int z = Integer.parseInt(chunkCoordinates[1]);
			String world = chunkCoordinates[2];
			
			System.out.println(prefix + "Loading Cunk (X:" + x + ",Z:" + z + ",World:" + world + ")");
			
			try {
				getServer().getWorld(world).loadChunk(x, z);
			} catch (NullPointerException e) {
				System.out.println(prefix + "The world " + world + "Could not be found.");
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onChunkUnload(ChunkUnloadEvent event) {
		Chunk currentChunk = event.getChunk();
		String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
		if (new HashSet<String>(getConfig().getStringList("chunks")).contains(chunk)) 
			event.setCancelled(true);
	}
	
	
}
