// Stands in for the Minecraft server's API (Bukkit 1.8): one block of the world.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Unlike Bukkit's interface, a class; unset coordinates read as AIR.
 */
public class Block {
	private final World world;
	private final Map<String, Material> blocks;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, Map<String, Material> blocks, int x, int y, int z) {
		this.world = world;
		this.blocks = blocks;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		Material type = blocks.get(x + "," + y + "," + z);
		return type == null ? Material.AIR : type;
	}

	public void setType(Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
