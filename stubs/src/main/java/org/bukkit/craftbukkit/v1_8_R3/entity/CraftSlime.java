// Stands in for the Minecraft server (CraftBukkit v1_8_R3): a mob the plug-ins spawn as a mount.
package org.bukkit.craftbukkit.v1_8_R3.entity;

public class CraftSlime extends CraftLivingEntity {
}
