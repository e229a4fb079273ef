/*
 * Adds the chunk the player stands in to the "chunks" list that ChunkKeeper's unload handler
 * checks, so later unloads of that chunk are cancelled. The list is saved to disk straight away.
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

public class CommandKeepChunk implements CommandExecutor {
	private ChunkKeeper plugin;
	public CommandKeepChunk(ChunkKeeper plugin) {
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
			// The list is copied into a set so duplicates collapse and lookups are quick; its
			// order is not kept when written back.
			Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
			Chunk currentChunk = ((Player) sender).getLocation().getChunk();
			// This must match the "x#z#world" key ChunkKeeper builds on unload. For example, chunk
			// X 3, Z -2 in world "world" gives "3#-2#world".
			String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
			if (chunks.contains(chunk)) {
				sender.sendMessage(ChatColor.GREEN + "Your current chunk is already perma-loaded.");
				return true;
			}
			chunks.add(chunk);
			config.set("chunks", new ArrayList<String>(chunks));
			plugin.saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Your current chunk won't unload anymore.");
		} else {
			sender.sendMessage(ChatColor.RED + "Only players can execute that command!");
		}
		return true;
	}
}
