// Stands in for the Minecraft server's API (Bukkit 1.8): a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
