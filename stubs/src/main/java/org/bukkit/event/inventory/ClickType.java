// Stands in for the Minecraft server's API (Bukkit 1.8): how a slot is clicked.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT, SHIFT_LEFT
}
