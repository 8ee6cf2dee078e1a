// Stands in for the Minecraft server's API (Bukkit 1.8): what a living entity holds and wears.
package org.bukkit.inventory;

public class EntityEquipment {
	private ItemStack itemInHand;
	private ItemStack helmet;

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack item) {
		helmet = item;
	}

	public void clear() {
		itemInHand = null;
		helmet = null;
	}
}
