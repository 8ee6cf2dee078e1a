// Stands in for the Minecraft server's API (Bukkit 1.8): the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
	ANVIL_USE, CLICK, ITEM_BREAK, LEVEL_UP, NOTE_PIANO, SUCCESSFUL_HIT, WITHER_DEATH, WITHER_SPAWN
}
