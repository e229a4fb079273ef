/*
 * Removes the keys of every chunk the player's WorldEdit selection touches from the saved "chunks"
 * list, the reverse of the keep-region command. It needs WorldEdit and a selection. Chunks in the
 * rectangle that were never kept are skipped silently, and the success message is sent either way.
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
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			if (!sender.hasPermission("chunkkeeper")) {
				sender.sendMessage(ChunkKeeper.noPermission);
				return true;
			}
			
			FileConfiguration config = plugin.getConfig();
			Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
			// WorldEdit is checked by name and class before casting, so a missing WorldEdit gives
			// a message instead of a failed cast.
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
			
			
			// Chunk bounds come from the corner blocks. For example, block X -5 to 40 gives chunks
			// -1 to 2, inclusive on both ends.
			Location max = sel.getMaximumPoint();
			Location min = sel.getMinimumPoint();
			Chunk chunkMax = max.getChunk();
			Chunk chunkMin = min.getChunk();
			int maxZ = chunkMax.getZ();
			int maxX = chunkMax.getX();
			int minX = chunkMin.getX();
			int minZ = chunkMin.getZ();
			
			for (int x=minX; x<=maxX; x++) {
				for (int z=minZ; z<=maxZ; z++) {
					String chunk = x + "#" + z + "#" + sel.getWorld().getName();
					// Removing an absent key does nothing, so overlapping or partly kept regions
					// need no special handling.
					chunks.remove(chunk);
					
				}
			}
			// There is one write and save after all removals.
			config.set("chunks", new ArrayList<String>(chunks));
			plugin.saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Your selection is no longer perma-loaded.");
			
		} else {
			sender.sendMessage(ChatColor.RED + "Only players can execute that command!");
		}
		return true;

	}
}
