// Stand-in for Bukkit's CommandExecutor: runs a command that a sender typed.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
