// Stands in for the Minecraft server's API (Bukkit 1.8): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
