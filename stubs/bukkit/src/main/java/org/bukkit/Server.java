// Stand-in for Bukkit's Server: its worlds by name and its plugin manager. Creating one makes it
// the server that Bukkit answers for.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	public final Map<String, World> worlds = new HashMap<String, World>();

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}
}
