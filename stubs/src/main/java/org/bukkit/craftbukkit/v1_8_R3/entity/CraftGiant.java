// Stands in for the Minecraft server (CraftBukkit v1_8_R3): a giant.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Giant;

public class CraftGiant extends CraftLivingEntity implements Giant {
}
