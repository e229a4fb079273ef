// Stand-in for Bukkit's JavaPlugin: a plugin's main class, with its commands and its config file
// plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private Server server;
	private File configFile;
	private FileConfiguration config;
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the server before onEnable. */
	public void init(String name, Server server, File dataFolder) {
		this.name = name;
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			// Unlike Bukkit, no defaults are taken from a config.yml inside the plugin jar, and a
			// read failure is thrown rather than logged.
			config = FileConfiguration.load(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}
}
