/*
 * Undoes the keep-region command: for a player with permission and a WorldEdit selection, every
 * x#z#world key covering the selected chunks is removed from the stored "chunks" list and the
 * config is saved. Once a key is gone, ChunkKeeper's onChunkUnload no longer cancels that chunk's
 * unload, and onWorldUnload stops blocking its world when no key for it remains. Keys not in the
 * list are ignored, so releasing an area that was never kept changes nothing but still reports
 * success.
 */
package me.ZalvoNor.chunkkeeper;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CommandReleaseRegion implements CommandExecutor {
	private ChunkKeeper plugin;

	public CommandReleaseRegion(ChunkKeeper plugin) {
		this.plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see org.bukkit.command.CommandExecutor#onCommand(org.bukkit.command.CommandSender, org.bukkit.command.Command, java.lang.String, java.lang.String[])
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (sender instanceof Player) {
			if (!sender.hasPermission("chunkkeeper")) {sender.sendMessage(ChunkKeeper.noPermission); return true;}

			//Get config
			FileConfiguration config = plugin.getConfig();

			//Load list of permanent chunks
			Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));

			//Get WorldEdit
			Plugin p = Bukkit.getPluginManager().getPlugin("WorldEdit");

			//WorldEdit is not being used
			if (p == null || !(p instanceof WorldEditPlugin)) { 
				sender.sendMessage(ChatColor.RED +"This function requires WorldEdit."); 
				return true; 
			}

			WorldEditPlugin we = (WorldEditPlugin) p;

			//Get selection for command sender
			Selection sel = we.getSelection((Player) sender);

			if (sel == null) {
				sender.sendMessage(ChatColor.RED + "You have to define a region first! (Use the worldedit tool)");
				return true;
			}

			//Load maximum and minimum points
			Location max = sel.getMaximumPoint();
			Location min = sel.getMinimumPoint();

			//Load maximum and minimum chunks
			Chunk chunkMax = max.getChunk();
			Chunk chunkMin = min.getChunk();

			// The corners map to chunk coordinates, e.g. blocks z 5 to 33 fall in chunks 0 to 2,
			// and the loops below visit each of them inclusively.
			int xMax,xMin,zMax,zMin;

			zMax = chunkMax.getZ();
			xMax = chunkMax.getX();
			xMin = chunkMin.getX();
			zMin = chunkMin.getZ();


			for (int x = xMin; x <= xMax; x++) {
				for (int z = zMin; z <= zMax; z++) {
					// The world name is matched exactly, so it must have the same case as when the
					// chunk was kept.
					String chunk = x+"#"+z+"#"+sel.getWorld().getName();

					//Remove it from the list
					chunks.remove(chunk);
				}
			}

			config.set("chunks", new ArrayList<String>(chunks));

			//Save the configuration
			plugin.saveConfig();

			sender.sendMessage(ChatColor.GREEN + "Your selection is no longer perma-loaded.");

			return true;
		}

		sender.sendMessage(ChatColor.RED + "Only players can execute that command!");

		// Returning true keeps Bukkit from printing the usage text.
		return true;
	}

}
