// Stands in for the Minecraft server's API (Bukkit 1.8): an entity changes a block.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
	public EntityChangeBlockEvent(Entity entity) {
		super(entity);
	}
}
