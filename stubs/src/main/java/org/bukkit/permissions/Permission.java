// Stands in for the Minecraft server's API (Bukkit 1.8): a permission by name.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
