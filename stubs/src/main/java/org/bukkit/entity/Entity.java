// Stands in for the Minecraft server's API (Bukkit 1.8): an entity of the world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	EntityType getType();

	UUID getUniqueId();

	World getWorld();

	/** A copy of where the entity is. */
	Location getLocation();

	boolean teleport(Location location);

	boolean teleport(Entity destination);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	Entity getPassenger();

	boolean setPassenger(Entity passenger);

	boolean eject();

	Entity getVehicle();

	boolean leaveVehicle();

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean visible);

	List<Entity> getNearbyEntities(double x, double y, double z);

	void remove();
}
