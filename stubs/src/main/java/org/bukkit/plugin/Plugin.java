// Stands in for the Minecraft server's API (Bukkit 1.8): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	String getName();

	File getDataFolder();
}
