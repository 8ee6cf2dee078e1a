// Stands in for the Minecraft server's API (Bukkit 1.8): the world effects the plug-ins play.
package org.bukkit;

public enum Effect {
	STEP_SOUND
}
