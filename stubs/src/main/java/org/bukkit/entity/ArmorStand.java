// Stands in for the Minecraft server's API (Bukkit 1.8): an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
	void setHelmet(ItemStack item);

	boolean isVisible();

	void setVisible(boolean visible);

	void setGravity(boolean gravity);

	boolean isSmall();

	void setSmall(boolean small);
}
