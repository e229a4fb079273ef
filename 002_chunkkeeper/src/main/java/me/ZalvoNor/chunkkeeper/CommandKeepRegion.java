/*
 * Marks every chunk touched by the player's WorldEdit selection as kept by adding their
 * "x#z#world" keys to the saved "chunks" list. WorldEdit must be installed and a selection made,
 * otherwise the player gets a message and nothing changes. Keys already present merge without
 * duplicates.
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
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			if (!sender.hasPermission("chunkkeeper")) {
				sender.sendMessage(ChunkKeeper.noPermission);
				return true;
			}
			
			FileConfiguration config = plugin.getConfig();
			Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
			// WorldEdit is looked up by name and type-checked, so the cast below is not reached
			// when it is absent or another plugin uses that name.
			Plugin worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit");
			
			if (worldEdit == null || !(worldEdit instanceof WorldEditPlugin)) {
				sender.sendMessage(ChatColor.RED + "This function requires WorldEdit.");
				return true;
			}
			WorldEditPlugin we = (WorldEditPlugin)worldEdit;
			
				
			Selection sel = we.getSelection((Player) sender);
			if (sel == null) {
				sender.sendMessage(ChatColor.RED + "You have to define a region first! (Use the worldedit tool)");
				return true;
			}
			
			
			// Chunk bounds come from the selection's corner blocks. Block X -5 lies in chunk -1
			// (floor of -5/16) and block X 40 in chunk 2, so chunks -1 through 2 are covered.
			Location max = sel.getMaximumPoint();
			Location min = sel.getMinimumPoint();
			Chunk chunkMax = max.getChunk();
			Chunk chunkMin = min.getChunk();
			int maxZ = chunkMax.getZ();
			int maxX = chunkMax.getX();
			int minX = chunkMin.getX();
			int minZ = chunkMin.getZ();
			
			// Both bounds are inclusive, so X chunks -1 to 2 with Z chunks 0 to 1 add 4 × 2 = 8
			// keys. A single-block selection adds one.
			for (int x=minX; x<=maxX; x++) {
				for (int z=minZ; z<=maxZ; z++) {
					String chunk = x + "#" + z + "#" + sel.getWorld().getName();
					chunks.add(chunk);
					
				}
			}
			// The list is written back once, after the whole rectangle is added, with a single
			// save.
			config.set("chunks", new ArrayList<String>(chunks));
			plugin.saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Your selection won't unload anymore.");
			
		} else {
			sender.sendMessage(ChatColor.RED + "Only players can execute that command!");
		}
		return true;

	}
}
