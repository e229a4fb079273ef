/*
 * Keeps the chunk the calling player stands in by adding its "x#z#world" key to the config's
 * "chunks" list and saving. The plugin's unload listener cancels unloading of any chunk whose key
 * is in that list. Only players with the "chunkkeeper" permission may use it, and every path
 * returns true.
 */
package me.ZalvoNor.chunkkeeper.commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.ZalvoNor.chunkkeeper.ChunkKeeper;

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
    	this.plugin=plugin;
    }
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
        	if (sender.hasPermission("chunkkeeper")) {
	            FileConfiguration config = plugin.getConfig();
	            // The stored list is copied into a set for the membership check, so its order is
	            // not kept when it is written back.
	            Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
	            Chunk currentChunk = ((Player) sender).getLocation().getChunk();
	            // The key must be built exactly as the listener builds it: a player in chunk X 3,
	            // Z -2 of world "world" gives "3#-2#world".
	            String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
	            if(!chunks.contains(chunk)) {
	            	chunks.add(chunk);
	            	config.set("chunks", new ArrayList<String>(chunks));
	            	// Saving writes the config to disk, so the chunk is loaded again at the next
	            	// start.
	            	plugin.saveConfig();
	            	sender.sendMessage(ChatColor.GREEN + "Your current chunk won't unload anymore.");
	            }
	            else {
	            	sender.sendMessage(ChatColor.GREEN + "Your current chunk is already perma-loaded.");
	            }
        	}
        	else {
                sender.sendMessage(ChunkKeeper.noPermission);
        	}
        }
        else {
            sender.sendMessage(ChatColor.RED + "Only players can execute that command!");
        }
        return true;
	}
}
