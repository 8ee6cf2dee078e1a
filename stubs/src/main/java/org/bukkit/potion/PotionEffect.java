// Stands in for the Minecraft server's API (Bukkit 1.8): a potion effect on a living entity.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;

	/**
	 * The amplifier is dropped; Bukkit keeps it.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public PotionEffectType getType() {
		return type;
	}
}
