// Stands in for the Minecraft server (CraftBukkit v1_8_R3): a horse.
package org.bukkit.craftbukkit.v1_8_R3.entity;

public class CraftHorse extends CraftLivingEntity {
	private boolean tamed;
	private boolean adult;

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}

	public void setAdult() {
		adult = true;
	}
}
