/*
 * Releases the chunk the calling player stands in by removing its "x#z#world" key from the
 * config's "chunks" list and saving, so the unload listener no longer cancels its unloading. Only
 * players with the "chunkkeeper" permission may use it, and every path returns true.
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

public class CommandReleaseChunk implements CommandExecutor {
    
	private ChunkKeeper plugin;
    public CommandReleaseChunk(ChunkKeeper plugin) {
    	this.plugin=plugin;
    }
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
        	if (sender.hasPermission("chunkkeeper")) {
	            FileConfiguration config = plugin.getConfig();
	            Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
	            Chunk currentChunk = ((Player) sender).getLocation().getChunk();
	            // The key must match the format used when keeping, e.g. chunk X 3, Z -2 in "world"
	            // gives "3#-2#world". Any other form never matches, and the player is told the
	            // chunk is not perma-loaded.
	            String chunk = currentChunk.getX() + "#" + currentChunk.getZ() + "#" + currentChunk.getWorld().getName();
	            if(chunks.contains(chunk)) {
	            	chunks.remove(chunk);
	            	// The config is written and saved only when a key was actually removed, so a
	            	// miss leaves the file untouched.
	            	config.set("chunks", new ArrayList<String>(chunks));
	            	plugin.saveConfig();
	            	sender.sendMessage(ChatColor.GREEN + "Your current chunk won't be perma-loaded anymore.");
	            }
	            else {
	            	sender.sendMessage(ChatColor.GREEN + "Your current chunk is not perma-loaded.");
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
