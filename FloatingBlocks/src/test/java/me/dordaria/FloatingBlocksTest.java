/*
 * Tests the floating block plugin on a server built on a temporary folder; before each test the
 * plugin is loaded from the compiled classes and op Steve joins. A block is chosen in a size menu,
 * then in a five-digit id menu. It is placed as an armor stand, or as a giant riding one, and
 * recorded in config.yml under world, then size, then a counter, as "MATERIAL:x,y,z:uuid".
 * Assertions read entities of the first world, the config file and received messages.
 */
package me.dordaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FloatingBlocksTest {
	@TempDir
	File folder;
	Server server;
	CraftPlayer steve;

	@BeforeEach
	void enable() throws Exception {
		// One test also calls this directly to restart on the same folder, which replays Steve's
		// join.
		server = new Server(folder);
		server.getPluginManager().loadPlugin(new File("target/classes"));
		run("join Steve op");
		steve = (CraftPlayer) server.getPlayer("Steve");
	}

	void run(String... lines) {
		for (String line : lines) {
			org.bukkit.craftbukkit.Main.run(server, line);
		}
	}

	/** Opens the menus, picks the size in its slot and types the five digits of the id. */
	Inventory typeId(int sizeSlot, String digits) {
		// Digit '0' maps to slot 31, and digits 1 to 9 map to slots 18 to 26 (digit + 17), so
		// "00042" clicks 31, 31, 31, 21, 19.
		run("Steve /fb", "Steve click " + sizeSlot);
		for (char digit : digits.toCharArray()) {
			run("Steve click " + (digit == '0' ? 31 : digit - '0' + 17));
		}
		return steve.getOpenInventory();
	}

	/**
	 * Reread from disk on each call, so it shows what the plugin last saved.
	 */
	YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File(folder, "Floating Blocks/config.yml"));
	}

	List<Entity> entities(EntityType type) {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity entity : server.getWorlds().get(0).getEntities()) {
			if (entity.getType() == type) {
				found.add(entity);
			}
		}
		return found;
	}

	/**
	 * Size slot 1 with id 1 gives a small STONE stand, and size slot 5 with id 42 gives the big
	 * IRON_BLOCK giant; click 0 places each.
	 */
	void placeSmallAndBig() {
		typeId(1, "00001");
		run("Steve click 0");
		typeId(5, "00042");
		run("Steve click 0");
	}

	@Test
	void firstEnableWritesConfig() {
		// A first enable writes a "#" key with an empty value into each of the Small, Normal and
		// Big sections under world.
		assertEquals("", config().getString("world.Small.#"));
		assertEquals("", config().getString("world.Normal.#"));
		assertEquals("", config().getString("world.Big.#"));
		run("tick 200");
		assertTrue(steve.received.contains("Floating Blocks 1.5v"));
	}

	@Test
	void smallBlockIsPlacedAndSaved() {
		run("Steve /floatingblock");
		assertEquals("§cBlock Size", steve.getOpenInventory().getName());
		Inventory menu = typeId(1, "00001");
		assertEquals("§cBlock ID", menu.getName());
		assertEquals(Material.STONE, menu.getItem(13).getType());
		assertEquals("§a§lSTONE", menu.getItem(13).getItemMeta().getDisplayName());
		run("Steve click 0");
		assertNull(steve.getOpenInventory());
		ArmorStand stand = (ArmorStand) entities(EntityType.ARMOR_STAND).get(0);
		assertTrue(stand.isSmall());
		assertFalse(stand.isVisible());
		assertEquals(Material.STONE, stand.getEquipment().getHelmet().getType());
		// Steve stands at 0, 64, 0, so the first Small entry holds STONE, those coordinates and
		// the stand's UUID.
		assertEquals("STONE:0,64,0:" + stand.getUniqueId(), config().getString("world.Small.1"));
	}

	@Test
	void normalAndBigBlocksArePlacedAndSaved() {
		// Size slot 3 with id 35 places a normal-size WOOL stand.
		typeId(3, "00035");
		run("Steve click 0");
		ArmorStand normal = (ArmorStand) entities(EntityType.ARMOR_STAND).get(0);
		assertFalse(normal.isSmall());
		assertEquals(Material.WOOL, normal.getEquipment().getHelmet().getType());
		assertEquals("WOOL:0,64,0:" + normal.getUniqueId(), config().getString("world.Normal.1"));
		typeId(5, "00042");
		run("Steve click 0");
		Giant giant = (Giant) entities(EntityType.GIANT).get(0);
		assertEquals(Material.IRON_BLOCK, giant.getEquipment().getItemInHand().getType());
		// The giant carries the block in hand, is invisible for Integer.MAX_VALUE ticks and rides
		// an invisible stand; the saved UUID is the stand's, not the giant's.
		assertEquals(PotionEffectType.INVISIBILITY, giant.getActivePotionEffects().iterator().next().getType());
		assertEquals(Integer.MAX_VALUE, giant.getActivePotionEffects().iterator().next().getDuration());
		Entity stand = giant.getVehicle();
		assertFalse(((ArmorStand) stand).isVisible());
		assertSame(giant, stand.getPassenger());
		assertEquals("IRON_BLOCK:0,64,0:" + stand.getUniqueId(), config().getString("world.Big.1"));
	}

	@Test
	void idMenuRules() {
		// Alex is not op, so his first message is a refusal and no menu opens.
		run("join Alex", "Alex /fb");
		CraftPlayer alex = (CraftPlayer) server.getPlayer("Alex");
		assertEquals("you don't have permission to do that!", alex.received.get(0));
		assertNull(alex.getOpenInventory());
		// Only four digits are typed, so confirming shows a reminder in slot 13 instead of placing
		// a block.
		Inventory menu = typeId(1, "0000");
		run("Steve click 0");
		assertEquals("§c§lFill In All The Numbers Above!", menu.getItem(13).getItemMeta().getDisplayName());
		// A fifth digit through slot 18 followed by a click on slot 8 leaves a glass pane in slot
		// 6 and an empty slot 13.
		run("Steve click 18", "Steve click 8");
		assertEquals(Material.STAINED_GLASS_PANE, menu.getItem(6).getType());
		assertNull(menu.getItem(13));
		// Id 99999 matches no block, so the preview says so, and clicking 0 keeps the same menu
		// open and places nothing.
		menu = typeId(1, "99999");
		assertEquals("§c§lInvalid ID!", menu.getItem(13).getItemMeta().getDisplayName());
		run("Steve click 0");
		assertSame(menu, steve.getOpenInventory());
		assertTrue(entities(EntityType.ARMOR_STAND).isEmpty());
		// Slot 7 of the size menu closes it.
		run("Steve /fb", "Steve click 7");
		assertNull(steve.getOpenInventory());
	}

	@Test
	void unloadLoadAndClearstand() {
		placeSmallAndBig();
		// A non-op's three commands each get one reply and leave the two stands and the giant in
		// place.
		run("join Alex", "Alex /unload", "Alex /load", "Alex /clearstand");
		assertEquals(3, ((CraftPlayer) server.getPlayer("Alex")).received.size());
		assertEquals(3, entities(EntityType.ARMOR_STAND).size() + entities(EntityType.GIANT).size());
		String small = config().getString("world.Small.1");
		run("Steve /unload");
		assertTrue(entities(EntityType.ARMOR_STAND).isEmpty() && entities(EntityType.GIANT).isEmpty());
		// Loading twice still gives two stands and one giant, and the Small entry is rewritten
		// with the new stand's UUID.
		run("Steve /load", "Steve /load");
		assertEquals(2, entities(EntityType.ARMOR_STAND).size());
		assertEquals(Material.IRON_BLOCK, ((Giant) entities(EntityType.GIANT).get(0)).getEquipment().getItemInHand().getType());
		assertNotEquals(small, config().getString("world.Small.1"));
		assertEquals("STONE:0,64,0:" + entities(EntityType.ARMOR_STAND).get(0).getUniqueId(), config().getString("world.Small.1"));
		// /clearstand also removes a stand the plugin never placed.
		server.getWorlds().get(0).spawnEntity(steve.getLocation(), EntityType.ARMOR_STAND);
		run("Steve /clearstand");
		assertTrue(entities(EntityType.ARMOR_STAND).isEmpty() && entities(EntityType.GIANT).isEmpty());
	}

	@Test
	void bigBlocksGiantTakesNoDamage() {
		placeSmallAndBig();
		Entity giant = entities(EntityType.GIANT).get(0);
		// Only the giant placed by the plugin is shielded; a freshly spawned giant can still be
		// hit.
		EntityDamageByEntityEvent punch = new EntityDamageByEntityEvent(steve, giant);
		server.getPluginManager().callEvent(punch);
		assertTrue(punch.isCancelled());
		EntityDamageByEntityEvent other = new EntityDamageByEntityEvent(steve, server.getWorlds().get(0).spawnEntity(steve.getLocation(), EntityType.GIANT));
		server.getPluginManager().callEvent(other);
		assertFalse(other.isCancelled());
	}

	@Test
	void disableRemovesBlocksAndTheNextEnablePlacesThemAgain() throws Exception {
		placeSmallAndBig();
		String big = config().getString("world.Big.1");
		// Stopping removes every placed entity, leaving Steve alone.
		server.stop();
		assertEquals(1, server.getWorlds().get(0).getEntities().size());
		// Enabling again rebuilds the blocks from config with new entities, so the Big entry gets
		// a new UUID and the new giant is still shielded.
		enable();
		assertEquals(2, entities(EntityType.ARMOR_STAND).size());
		assertEquals(1, entities(EntityType.GIANT).size());
		assertEquals(Integer.MAX_VALUE, ((Giant) entities(EntityType.GIANT).get(0)).getActivePotionEffects().iterator().next().getDuration());
		assertNotEquals(big, config().getString("world.Big.1"));
		assertEquals(Material.STONE, ((ArmorStand) entities(EntityType.ARMOR_STAND).get(0)).getEquipment().getHelmet().getType());
		EntityDamageByEntityEvent punch = new EntityDamageByEntityEvent(steve, entities(EntityType.GIANT).get(0));
		server.getPluginManager().callEvent(punch);
		assertTrue(punch.isCancelled());
	}
}
