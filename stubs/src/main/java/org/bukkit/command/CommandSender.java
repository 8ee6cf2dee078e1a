// Stands in for the Minecraft server's API (Bukkit 1.8): who sends a command, a player or the console.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean hasPermission(Permission perm);
}
