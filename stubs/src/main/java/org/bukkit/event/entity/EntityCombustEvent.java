// Stands in for the Minecraft server's API (Bukkit 1.8): an entity catches fire.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustEvent extends EntityEvent {
	public EntityCombustEvent(Entity entity) {
		super(entity);
	}
}
