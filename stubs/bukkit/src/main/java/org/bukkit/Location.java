// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The chunk that holds this point, which is loaded from now on. */
	public Chunk getChunk() {
		int chunkX = (int) Math.floor(x / 16);
		int chunkZ = (int) Math.floor(z / 16);
		world.loadChunk(chunkX, chunkZ);
		return new Chunk(world, chunkX, chunkZ);
	}
}
