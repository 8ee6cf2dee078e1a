// Stands in for the Minecraft server's API (Bukkit 1.8): a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
