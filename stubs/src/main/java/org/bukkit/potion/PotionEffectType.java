// Stands in for the Minecraft server's API (Bukkit 1.8): the potion effect types the plug-ins use.
package org.bukkit.potion;

public enum PotionEffectType {
	INVISIBILITY
}
