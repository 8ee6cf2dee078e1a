// Stands in for the Minecraft server (CraftBukkit v1_8_R3): an armor stand.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
	private boolean visible = true;
	private boolean small;

	public void setHelmet(ItemStack item) {
		getEquipment().setHelmet(item);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The stand-in has no gravity: entities move by their velocity alone. */
	public void setGravity(boolean gravity) {
	}

	public boolean isSmall() {
		return small;
	}

	public void setSmall(boolean small) {
		this.small = small;
	}
}
