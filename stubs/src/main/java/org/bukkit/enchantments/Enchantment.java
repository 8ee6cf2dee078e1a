// Stands in for the Minecraft server's API (Bukkit 1.8): the enchantments the plug-ins use.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY
}
