/*
 * Handles the keep-region command: a player with the chunkkeeper permission and a WorldEdit
 * selection gets every chunk the selection touches added to the stored "chunks" list. Each entry
 * is written as x#z#world, the same key ChunkKeeper builds in onChunkUnload to cancel unloads, so
 * the format must stay in step with it. The list is read into a set, extended, written back and
 * saved, so keeping a chunk twice adds no duplicate.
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

public class CommandKeepRegion implements CommandExecutor {
	private ChunkKeeper plugin;

	public CommandKeepRegion(ChunkKeeper plugin) {
		this.plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see org.bukkit.command.CommandExecutor#onCommand(org.bukkit.command.CommandSender, org.bukkit.command.Command, java.lang.String, java.lang.String[])
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// Only players have a WorldEdit selection, so console senders fall through to the refusal
		// at the end.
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

			// Chunk coordinates are block coordinates divided by 16 and floored: a selection from
			// block x -20 to 40 spans chunk columns -2 to 2.
			int xMax,xMin,zMax,zMin;

			zMax = chunkMax.getZ();
			xMax = chunkMax.getX();
			xMin = chunkMin.getX();
			zMin = chunkMin.getZ();


			// Both bounds are inclusive, so that example yields five columns for each z row.
			for (int x = xMin; x <= xMax; x++) {
				for (int z = zMin; z <= zMax; z++) {
					String chunk = x+"#"+z+"#"+sel.getWorld().getName();

					//Add it to the list
					chunks.add(chunk);
				}
			}

			config.set("chunks", new ArrayList<String>(chunks));

			//Save the configuration
			plugin.saveConfig();

			sender.sendMessage(ChatColor.GREEN + "Your selection won't unload anymore.");

			// Every branch returns true, so Bukkit never prints the command's usage text.
			return true;
		}

		sender.sendMessage(ChatColor.RED + "Only players can execute that command!");

		return true;
	}

}
