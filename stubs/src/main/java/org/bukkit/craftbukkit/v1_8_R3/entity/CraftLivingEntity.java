// Stands in for the Minecraft server (CraftBukkit v1_8_R3): a living entity, with equipment and potion effects.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private final EntityEquipment equipment = new EntityEquipment();
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects);
	}

	/**
	 * Does nothing here, whereas the real method sets whether the entity despawns when far away.
	 */
	public void setRemoveWhenFarAway(boolean remove) {
	}
}
