/*
 * Gives each particle kind a short client string and sends it as a world-particles packet. display
 * builds one packet around a center location and hands that same packet to each player in the
 * center's world who is within range.
 */
package me.dordaria;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	EXPLOSION_NORMAL("explode"),
	EXPLOSION_LARGE("largeexplode"),
	EXPLOSION_HUGE("hugeexplosion"),
	FIREWORKS_SPARK("fireworksSpark"),
	WATER_BUBBLE("bubble"),
	WATER_SPLASH("splash"),
	WATER_WAKE("wake"),
	SUSPENDED("suspended"),
	SUSPENDED_DEPTH("depthsuspend"),
	CRIT("crit"),
	CRIT_MAGIC("magicCrit"),
	SMOKE_NORMAL("smoke"),
	SMOKE_LARGE("largesmoke"),
	SPELL("spell"),
	SPELL_INSTANT("instantSpell"),
	SPELL_MOB("mobSpell"),
	SPELL_MOB_AMBIENT("mobSpellAmbient"),
	SPELL_WITCH("witchMagic"),
	DRIP_WATER("dripWater"),
	DRIP_LAVA("dripLava"),
	VILLAGER_ANGRY("angryVillager"),
	VILLAGER_HAPPY("happyVillager"),
	TOWN_AURA("townaura"),
	NOTE("note"),
	PORTAL("portal"),
	ENCHANTMENT_TABLE("enchantmenttable"),
	FLAME("flame"),
	LAVA("lava"),
	FOOTSTEP("footstep"),
	CLOUD("cloud"),
	REDSTONE("reddust"),
	SNOWBALL("snowballpoof"),
	SNOW_SHOVEL("snowshovel"),
	SLIME("slime"),
	HEART("heart"),
	BARRIER("barrier"),
	WATER_DROP("droplet"),
	MOB_APPEARANCE("mobappearance");

	/**
	 * Only getName uses this string. display looks the particle up by the constant's own name(),
	 * so each constant name must also exist in EnumParticle or valueOf throws.
	 */
	private final String name;

	ParticleEffect(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		// The boolean argument is true only for ranges over 16: a range of 16 gives false and 16.5
		// gives true.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(EnumParticle.valueOf(name()), range > 16, (float)center.getX(), (float)center.getY(), (float)center.getZ(), offsetX, offsetY, offsetZ, speed, amount);
		for(Player player : center.getWorld().getPlayers()) {
			// Comparing squared distances avoids a square root: a range of 20 admits players up to
			// 400 squared, that is 20 blocks.
			if(player.getLocation().distanceSquared(center) <= range * range) {
				((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
			}
		}
	}
}
