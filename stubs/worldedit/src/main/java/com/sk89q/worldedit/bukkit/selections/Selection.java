// Stand-in for WorldEdit's Selection: the cuboid between two corners in one world.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A concrete class here, whereas WorldEdit's Selection is an interface declaring further methods.
 */
public class Selection {
	private final Location first, second;

	public Selection(Location first, Location second) {
		this.first = first;
		this.second = second;
	}

	public World getWorld() {
		return first.getWorld();
	}

	public Location getMinimumPoint() {
		return new Location(getWorld(), Math.min(first.getX(), second.getX()), Math.min(first.getY(), second.getY()),
				Math.min(first.getZ(), second.getZ()));
	}

	public Location getMaximumPoint() {
		return new Location(getWorld(), Math.max(first.getX(), second.getX()), Math.max(first.getY(), second.getY()),
				Math.max(first.getZ(), second.getZ()));
	}
}
