/*
 * Clears the whole "chunks" list and saves it. There is no Player check, so the console can run
 * this. Loaded chunks are not unloaded here; their later unloads just stop being cancelled.
 */
package me.ZalvoNor.chunkkeeper;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandReleaseAll implements CommandExecutor {
	private ChunkKeeper plugin;
	public CommandReleaseAll(ChunkKeeper plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!sender.hasPermission("chunkkeeper")) {
			sender.sendMessage(ChunkKeeper.noPermission);
			return true;
		}
		plugin.getConfig().set("chunks", new ArrayList<String>());
		plugin.saveConfig();
		sender.sendMessage(ChatColor.GREEN + "All perma-loaded chunks are released.");
		return true;
	}
}
