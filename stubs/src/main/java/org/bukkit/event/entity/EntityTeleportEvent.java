// Stands in for the Minecraft server's API (Bukkit 1.8): an entity teleports itself.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTeleportEvent extends EntityEvent {
	public EntityTeleportEvent(Entity entity) {
		super(entity);
	}
}
