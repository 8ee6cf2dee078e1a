// Stands in for the Minecraft server's API (Bukkit 1.8): a chest menu with a title and slots.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	/** The item in that slot, or null when it is empty. */
	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item;
	}
}
