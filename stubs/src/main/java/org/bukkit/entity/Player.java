// Stands in for the Minecraft server's API (Bukkit 1.8): an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
	void playSound(Location location, Sound sound, float volume, float pitch);

	void openInventory(Inventory inventory);

	void closeInventory();
}
