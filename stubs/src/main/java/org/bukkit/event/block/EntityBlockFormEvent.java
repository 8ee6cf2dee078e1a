// Stands in for the Minecraft server's API (Bukkit 1.8): an entity forms a block, as a snowman leaves snow.
package org.bukkit.event.block;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityEvent;

public class EntityBlockFormEvent extends EntityEvent {
	public EntityBlockFormEvent(Entity entity) {
		super(entity);
	}
}
