// Stand-in for Bukkit's Player: a command sender that stands somewhere.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	Location getLocation();
}
