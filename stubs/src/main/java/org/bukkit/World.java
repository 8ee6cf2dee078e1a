// Stands in for the Minecraft server's API (Bukkit 1.8): the one world, "world": its entities and its blocks,
// which are AIR unless set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Entity entity : entities) {
			if (entity instanceof Player) {
				players.add((Player) entity);
			}
		}
		return players;
	}

	/** Every chunk of this world is always loaded, so there is nothing to load. */
	public void loadChunk(int x, int z) {
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, blocks, x, y, z);
	}

	/** Spawns the CraftBukkit class of that type, e.g. CraftCaveSpider for CAVE_SPIDER. */
	public Entity spawnEntity(Location location, EntityType type) {
		StringBuilder className = new StringBuilder("org.bukkit.craftbukkit.v1_8_R3.entity.Craft");
		for (String part : type.name().split("_")) {
			className.append(part.charAt(0)).append(part.substring(1).toLowerCase());
		}
		try {
			CraftEntity entity = (CraftEntity) Class.forName(className.toString()).getDeclaredConstructor().newInstance();
			entity.setType(type);
			spawn(entity, location);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type, e);
		}
	}

	public void spawn(CraftEntity entity, Location location) {
		entity.setWorld(this);
		entity.teleport(location);
		entities.add(entity);
	}

	public void remove(Entity entity) {
		entities.remove(entity);
	}

	/**
	 * Each player within radius gets a chat message naming the effect, where Bukkit sends the
	 * client an effect packet instead.
	 */
	public void playEffect(Location location, Effect effect, int data, int radius) {
		for (Player player : getPlayers()) {
			if (player.getLocation().distanceSquared(location) <= radius * radius) {
				player.sendMessage("effect " + effect + " " + data + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
			}
		}
	}

	/** Each entity that rides nothing moves by its velocity; riders move with what they ride. */
	public void tick() {
		for (Entity entity : getEntities()) {
			((CraftEntity) entity).move();
		}
	}
}
