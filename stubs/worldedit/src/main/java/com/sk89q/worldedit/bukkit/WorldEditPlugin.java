// Stand-in for WorldEdit's Bukkit plugin: //pos1 and //pos2 set the corners of a player's
// selection to the block the player stands on.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin implements CommandExecutor {
	private final Map<Player, Location[]> corners = new HashMap<Player, Location[]>();

	@Override
	public void onEnable() {
		getCommand("/pos1").setExecutor(this);
		getCommand("/pos2").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Location at = ((Player) sender).getLocation();
		Location block = new Location(at.getWorld(), Math.floor(at.getX()), Math.floor(at.getY()), Math.floor(at.getZ()));
		int corner = label.equals("/pos1") ? 0 : 1;
		corners.computeIfAbsent((Player) sender, player -> new Location[2])[corner] = block;
		sender.sendMessage((corner == 0 ? "First" : "Second") + " position set to (" + (int) block.getX() + ", "
				+ (int) block.getY() + ", " + (int) block.getZ() + ").");
		return true;
	}

	/** The player's selection, or null until both corners are set in one world. */
	public Selection getSelection(Player player) {
		Location[] selected = corners.get(player);
		if (selected == null || selected[0] == null || selected[1] == null || selected[0].getWorld() != selected[1].getWorld()) {
			return null;
		}
		return new Selection(selected[0], selected[1]);
	}
}
