// Stands in for the Minecraft server's API (Bukkit 1.8): entity types, with their 1.8 names.
package org.bukkit.entity;

/**
 * Holds only some of Bukkit's types and lacks its ids, classes and lookups.
 */
public enum EntityType {
	ARMOR_STAND("ArmorStand"), BAT("Bat"), BLAZE("Blaze"), CAVE_SPIDER("CaveSpider"), CHICKEN("Chicken"), COW("Cow"),
	CREEPER("Creeper"), ENDER_DRAGON("EnderDragon"), ENDERMAN("Enderman"), ENDERMITE("Endermite"), GHAST("Ghast"),
	GIANT("Giant"), GUARDIAN("Guardian"), HORSE("EntityHorse"), IRON_GOLEM("VillagerGolem"), MAGMA_CUBE("LavaSlime"),
	MUSHROOM_COW("MushroomCow"), OCELOT("Ozelot"), PIG("Pig"), PIG_ZOMBIE("PigZombie"), RABBIT("Rabbit"), SHEEP("Sheep"),
	SILVERFISH("Silverfish"), SKELETON("Skeleton"), SLIME("Slime"), SNOWMAN("SnowMan"), SPIDER("Spider"), SQUID("Squid"),
	VILLAGER("Villager"), WITCH("Witch"), WITHER("WitherBoss"), WOLF("Wolf"), ZOMBIE("Zombie"), PLAYER(null);

	private final String name;

	EntityType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
