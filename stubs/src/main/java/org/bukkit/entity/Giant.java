// Stands in for the Minecraft server's API (Bukkit 1.8): a giant.
package org.bukkit.entity;

public interface Giant extends LivingEntity {
}
