// Stands in for the Minecraft server's API (Bukkit 1.8): a living entity.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	EntityEquipment getEquipment();

	boolean addPotionEffect(PotionEffect effect);

	Collection<PotionEffect> getActivePotionEffects();

	void setRemoveWhenFarAway(boolean remove);
}
