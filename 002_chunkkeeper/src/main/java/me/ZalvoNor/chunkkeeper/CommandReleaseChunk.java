/*
 * Removes the key of the chunk the player stands in from the saved "chunks" list, so ChunkKeeper's
 * unload handler no longer cancels its unload. A chunk not in the list is reported and left
 * unchanged.
 */
package me.ZalvoNor.chunkkeeper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandReleaseChunk implements CommandExecutor {
	private ChunkKeeper plugin;
	public CommandReleaseChunk(ChunkKeeper plugin) {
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
			Chunk currentChunk = ((Player) sender).getLocation().getChunk();
			// This uses the same "x#z#world" format as the keep commands. A key built differently
			// would never match, for example "3#-2#world" for chunk 3, -2.
			String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
			if (!chunks.contains(chunk)) {
				sender.sendMessage(ChatColor.GREEN + "Your current chunk is not perma-loaded.");
				return true;
			}
			chunks.remove(chunk);
			config.set("chunks", new ArrayList<String>(chunks));
			// Saving at once keeps the removal across restarts, when onEnable reads the list again
			// to load kept chunks.
			plugin.saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Your current chunk won't be perma-loaded anymore.");
		} else {
			sender.sendMessage(ChatColor.RED + "Only players can execute that command!");
		}
		return true;
	}
}
