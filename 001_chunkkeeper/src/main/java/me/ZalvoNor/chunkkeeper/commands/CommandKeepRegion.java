/*
 * Keeps every chunk covered by the player's WorldEdit selection by adding their "x#z#world" keys
 * to the config's "chunks" list and saving. It finds WorldEdit at run time and reads the
 * selection's minimum and maximum corners. It turns both corners into chunk coordinates and walks
 * the rectangle between them. Only players with the "chunkkeeper" permission may use it, and every
 * path returns true.
 */
package me.ZalvoNor.chunkkeeper.commands;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.ZalvoNor.chunkkeeper.ChunkKeeper;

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
    	this.plugin=plugin;
    }

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
        	if (sender.hasPermission("chunkkeeper")) {
	            FileConfiguration config = plugin.getConfig();
	            Set<String> chunks = new HashSet<String>(config.getStringList("chunks"));
	            Plugin p = Bukkit.getPluginManager().getPlugin("WorldEdit");
	            // Without a WorldEdit plugin under that name, the command stops before the config
	            // is touched.
	            if (p == null || !(p instanceof WorldEditPlugin)) {
	            	sender.sendMessage(ChatColor.RED + "This function requires WorldEdit.");
	            	return true;
	            }
	            WorldEditPlugin we = (WorldEditPlugin) p;
	            Selection sel = we.getSelection((Player) sender);
	            // A null selection means the player has not marked a region, so nothing changes.
	            if (sel == null) {
	            	sender.sendMessage(ChatColor.RED + "You have to define a region first! (Use the worldedit tool)");
	            	return true;
	            }
	            Location max = sel.getMaximumPoint();
	            Location min = sel.getMinimumPoint();
	            // A block position maps to the chunk at its coordinate divided by 16 and rounded
	            // down. For example, blocks X -5..20 and Z 0..15 give chunks X -1..1 and Z 0..0,
	            // so three keys are added.
	            Chunk chunkMax = max.getChunk();
	            Chunk chunkMin = min.getChunk();
	    		int minX = chunkMin.getX();
	    		int minZ = chunkMin.getZ();
	    		int maxX = chunkMax.getX();
	    		int maxZ = chunkMax.getZ();
	            for (int x=minX; x<=maxX; x++) {
	            	for (int z=minZ; z<=maxZ; z++) {
	            		String chunk = x + "#" + z + "#" + sel.getWorld().getName();            		
	            		// Set insertion skips keys that are already kept, so overlapping
	            		// selections add no duplicates.
	            		chunks.add(chunk);
	            	}
	            }
	            // The list is rewritten and saved even when every key was already present.
	            config.set("chunks", new ArrayList<String>(chunks));
	            plugin.saveConfig();
	            sender.sendMessage(ChatColor.GREEN + "Your selection won't unload anymore.");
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
