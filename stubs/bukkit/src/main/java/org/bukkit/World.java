// Stand-in for Bukkit's World: a name and the set of its loaded chunks, each as "x,z".
package org.bukkit;

import java.util.LinkedHashSet;
import java.util.Set;

public class World {
	private final String name;
	public final Set<String> loadedChunks = new LinkedHashSet<String>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void loadChunk(int x, int z) {
		loadedChunks.add(x + "," + z);
	}
}
