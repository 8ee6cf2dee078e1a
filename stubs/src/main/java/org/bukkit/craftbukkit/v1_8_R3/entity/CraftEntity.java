// Stands in for the Minecraft server (CraftBukkit v1_8_R3): an entity, with its own UUID and an NMS handle
// that holds its place, yaw and pitch. A rider is where its vehicle is.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
	protected net.minecraft.server.v1_8_R3.Entity handle = new net.minecraft.server.v1_8_R3.Entity();
	private final UUID uuid = UUID.randomUUID();
	private World world;
	private EntityType type;
	private Vector velocity = new Vector(0, 0, 0);
	private CraftEntity passenger;
	private CraftEntity vehicle;
	private String customName;

	public net.minecraft.server.v1_8_R3.Entity getHandle() {
		return handle;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void setType(EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		net.minecraft.server.v1_8_R3.Entity place = getLocationHandle();
		return new Location(world, place.locX, place.locY, place.locZ, handle.yaw, handle.pitch);
	}

	/**
	 * A rider's place is read from its vehicle here, whereas in the game each rider keeps its own
	 * position, which the vehicle updates every tick.
	 */
	private net.minecraft.server.v1_8_R3.Entity getLocationHandle() {
		return vehicle != null ? vehicle.getLocationHandle() : handle;
	}

	/**
	 * Always returns true and ignores the location's world here, whereas CraftBukkit refuses an
	 * entity that carries a passenger or is dead, and dismounts a rider first.
	 */
	public boolean teleport(Location location) {
		handle.locX = location.getX();
		handle.locY = location.getY();
		handle.locZ = location.getZ();
		handle.yaw = location.getYaw();
		handle.pitch = location.getPitch();
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	public Vector getVelocity() {
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	/** One tick: an entity that rides nothing moves by its velocity. */
	public void move() {
		if (vehicle == null) {
			handle.locX += velocity.getX();
			handle.locY += velocity.getY();
			handle.locZ += velocity.getZ();
		}
	}

	public Entity getPassenger() {
		return passenger;
	}

	public boolean setPassenger(Entity passenger) {
		eject();
		CraftEntity rider = (CraftEntity) passenger;
		rider.leaveVehicle();
		rider.vehicle = this;
		this.passenger = rider;
		return true;
	}

	/** The passenger gets off where this entity is. */
	public boolean eject() {
		if (passenger == null) {
			return false;
		}
		CraftEntity rider = passenger;
		Location here = getLocation();
		passenger = null;
		rider.vehicle = null;
		rider.handle.locX = here.getX();
		rider.handle.locY = here.getY();
		rider.handle.locZ = here.getZ();
		return true;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean leaveVehicle() {
		return vehicle != null && vehicle.eject();
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * Does nothing here, whereas the real method sets whether the name shows.
	 */
	public void setCustomNameVisible(boolean visible) {
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		Location here = getLocation();
		for (Entity entity : world.getEntities()) {
			Location there = entity.getLocation();
			if (entity != this && Math.abs(there.getX() - here.getX()) <= x && Math.abs(there.getY() - here.getY()) <= y
					&& Math.abs(there.getZ() - here.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}

	/** Gone from the world; a rider gets off, and it gets off what it rides. */
	public void remove() {
		eject();
		leaveVehicle();
		world.remove(this);
	}
}
