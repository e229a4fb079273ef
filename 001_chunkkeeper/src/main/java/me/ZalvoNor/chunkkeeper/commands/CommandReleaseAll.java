/*
 * Empties the config's kept-chunk list and saves it for any sender with the "chunkkeeper"
 * permission, the console included, since there is no player check. Loaded chunks are not unloaded
 * here. The listener just stops cancelling their next unload.
 */
package me.ZalvoNor.chunkkeeper.commands;

import java.util.ArrayList;

import me.ZalvoNor.chunkkeeper.ChunkKeeper;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandReleaseAll implements CommandExecutor {
    
	private ChunkKeeper plugin;
    public CommandReleaseAll(ChunkKeeper plugin) {
    	this.plugin=plugin;
    }
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	if (sender.hasPermission("chunkkeeper")) {
        plugin.getConfig().set("chunks", new ArrayList<String>());
        plugin.saveConfig();
        sender.sendMessage(ChatColor.GREEN + "All perma-loaded chunks are released.");
    	}
    	else {
            sender.sendMessage(ChunkKeeper.noPermission);
    	}
        
        return true;
	}
}
