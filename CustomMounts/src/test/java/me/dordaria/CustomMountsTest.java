/*
 * Drives the mounts plugin end to end. Each test builds a server on a fresh temporary folder, may
 * write mount YAML files, loads the plugin from the compiled classes, then plays script lines
 * through run: joins, slot clicks, chat, commands and ticks. Assertions read back open
 * inventories, messages a player received, the plugin's public maps and lists, the saved YAML and
 * the entities in the first world. Mount files must be written before enable, because loading
 * reads them, and enable must come before any step that uses plugin.
 */
package me.dordaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomMountsTest {
	/**
	 * JUnit supplies a new empty directory for every test, so files from one test never reach
	 * another.
	 */
	@TempDir
	File folder;
	Server server;
	/**
	 * This stays null until enable is called; a test that restarts the server calls enable again
	 * to replace it.
	 */
	Main plugin;

	@BeforeEach
	void create() {
		server = new Server(folder);
	}

	/**
	 * Loads from the build output folder, so the plugin must be compiled first; the cast fails if
	 * the loaded main class is not Main.
	 */
	void enable() throws Exception {
		plugin = (Main) server.getPluginManager().loadPlugin(new File("target/classes"));
	}

	/**
	 * Lines run one after another in the given order, each finishing before the next starts.
	 */
	void run(String... lines) {
		for (String line : lines) {
			org.bukkit.craftbukkit.Main.run(server, line);
		}
	}

	CraftPlayer player(String name) {
		return (CraftPlayer) server.getPlayer(name);
	}

	/**
	 * Throws IndexOutOfBoundsException when the player has received nothing yet, since size() - 1
	 * is then -1.
	 */
	String last(String name) {
		return player(name).received.get(player(name).received.size() - 1);
	}

	/**
	 * Gives null when no inventory is open; otherwise it drops the first two characters of the
	 * inventory name, so a name "§cX" gives "X".
	 */
	String title(String name) {
		Inventory open = player(name).getOpenInventory();
		return open == null ? null : open.getName().substring(2);
	}

	/**
	 * Ids are zero-padded to three digits: 1 gives "001.yml" and 42 gives "042.yml", while 1000 or
	 * more gives four digits.
	 */
	File mountFile(int id) {
		return new File(folder, "Custom Mounts/Mounts/" + String.format("%03d", id) + ".yml");
	}

	/**
	 * The name is always "Mount" plus the id, the creator is Steve and CanClimb is false. particle
	 * is appended unchanged, so it must be empty or a complete YAML block ending in a newline. The
	 * permission is single-quoted so "*" reads as a string, not a YAML alias.
	 */
	void writeMount(int id, String type, boolean canFly, int speed, String permission, String particle) throws Exception {
		// Files.write does not create missing folders, so the Mounts folder is made first.
		mountFile(id).getParentFile().mkdirs();
		Files.write(mountFile(id).toPath(), ("ID: " + id + "\nName: Mount" + id + "\nCreator: Steve\nCanClimb: false\nCanFly: " + canFly
				+ "\nSpeed: " + speed + "\nType: " + type + "\nPermission: '" + permission + "'\n" + particle).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Gives null while the player has no active mount.
	 */
	Mount ride(String name) {
		return plugin.Mounts.get(player(name));
	}

	@Test
	void enableLoadsFromPluginYmlAndSetsUpItsFolder() throws Exception {
		// No mount files exist yet, so enable runs on an empty folder and has to create the Mounts
		// folder and config.yml itself.
		enable();
		assertEquals("Custom Mounts", plugin.getName());
		assertTrue(new File(folder, "Custom Mounts/Mounts").isDirectory());
		assertEquals("Mounts", YamlConfiguration.loadConfiguration(new File(folder, "Custom Mounts/config.yml")).getString("Name"));
		run("join Steve op", "tick 200");
		assertTrue(player("Steve").received.contains("Custom Mounts 1.2v"));
		run("Steve /custommount");
		assertEquals("Mount Admin List", title("Steve"));
	}

	@Test
	void adminDesignsSavesAndEditsAMount() throws Exception {
		enable();
		run("join Steve op", "Steve /cm");
		assertEquals("§eCreate Mount", player("Steve").getOpenInventory().getItem(8).getItemMeta().getDisplayName());
		assertEquals(Material.EYE_OF_ENDER, player("Steve").getOpenInventory().getItem(9).getType());
		run("Steve click 0");
		assertEquals("Mount Type", title("Steve"));
		// Builds a pig design through slot clicks and chat. The name is typed in chat after a
		// click, and its & code is saved as §a. "vip" becomes permission Mount.vip. The remaining
		// clicks leave speed 2 and flying on, as the saved file below confirms.
		run("Steve click 17", "Steve click 10", "Steve click 10", "Steve click 10", "Steve click 10 right", "Steve click 12",
				"Steve click 28", "Steve chat &aThunder", "Steve click 30", "Steve chat vip",
				"Steve click 16", "Steve click 11", "Steve click 14", "Steve click 1", "Steve click 12", "Steve click 16", "Steve click 10");
		assertEquals("Particle Effect", title("Steve"));
		run("Steve click 27", "Steve click 44");
		assertEquals("Particles", title("Steve"));
		// Reopening /cm while designing gives a menu whose slot 40 starts a ride on the unsaved
		// design and closes the menu. The same click again ends that ride and relabels the slot
		// Demo.
		run("Steve /cm", "Steve click 40");
		assertEquals(EntityType.PIG, ride("Steve").entity.getType());
		assertNull(player("Steve").getOpenInventory());
		run("Steve /cm", "Steve click 40");
		assertNull(ride("Steve"));
		assertEquals("§eDemo", player("Steve").getOpenInventory().getItem(40).getItemMeta().getDisplayName());
		// Saving writes the design to 001.yml as id 1 and returns to the admin list. The list
		// item's name is the mount name followed by " The Pig".
		run("Steve click 4");
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(mountFile(1));
		assertEquals(1, saved.getInt("ID"));
		assertEquals("§aThunder", saved.getString("Name"));
		assertEquals("Steve", saved.getString("Creator"));
		assertFalse(saved.getBoolean("CanClimb"));
		assertTrue(saved.getBoolean("CanFly"));
		assertEquals(2, saved.getInt("Speed"));
		assertEquals("PIG", saved.getString("Type"));
		assertEquals("Mount.vip", saved.getString("Permission"));
		assertEquals("Ring", saved.getString("Particle.0.Particle Design"));
		assertEquals("FLAME", saved.getString("Particle.0.Particle Effect"));
		assertEquals(2, saved.getInt("Particle.0.Particle Size"));
		assertEquals(2, saved.getInt("Particle.0.Particle Frequency"));
		assertEquals("Mount Admin List", title("Steve"));
		assertEquals("§aThunder§f The Pig", player("Steve").getOpenInventory().getItem(0).getItemMeta().getDisplayName());
		// Editing the saved mount and saving again rewrites 001.yml with speed 3 instead of adding
		// a second mount, so AllMounts still holds one entry.
		run("Steve click 0", "Steve click 10", "Steve click 16", "Steve click 11 shift", "Steve /cm", "Steve click 4");
		assertEquals(3, YamlConfiguration.loadConfiguration(mountFile(1)).getInt("Speed"));
		assertEquals(1, plugin.AllMounts.size());
		server.stop();
		// A second server on the same folder rereads the saved file.
		server = new Server(folder);
		enable();
		assertTrue(plugin.AllMounts.get(0).particles.isEmpty());
	}

	@Test
	void designRulesAndRefusals() throws Exception {
		enable();
		run("join Steve op", "join Alex", "Alex /cm");
		assertNull(player("Alex").getOpenInventory());
		// Slot 9 of the admin list sends a clickable link message carrying WebLink and starts no
		// design.
		run("Steve /cm", "Steve click 9");
		assertTrue(last("Steve").contains("\"action\":\"open_url\",\"value\":\"" + plugin.WebLink + "\""));
		assertTrue(plugin.MountWorkingOn.isEmpty());
		// Names longer than 30 characters are refused with a message; this one has 31.
		run("Steve click 0", "Steve click 0", "Steve click 28", "Steve chat 1234567890123456789012345678901");
		assertEquals("That Current Name Is Too Long, MAX is 30", last("Steve"));
		// AsyncPlayerChatEvent is normally fired off the main thread, so here it is fired from its
		// own thread. It is cancelled at once, but the name is stored and the Create Mount menu
		// reopened only after the next tick.
		AsyncPlayerChatEvent said = new AsyncPlayerChatEvent(player("Steve"), "123456789012345678901234567890");
		Thread chat = new Thread(() -> server.getPluginManager().callEvent(said));
		chat.start();
		chat.join();
		assertTrue(said.isCancelled());
		assertNull(player("Steve").getOpenInventory());
		server.tick();
		assertEquals("123456789012345678901234567890", plugin.MountWorkingOn.get(player("Steve")).Name);
		assertEquals("Create Mount", title("Steve"));
		// Permissions are capped at 20 characters. A refused one leaves the default "*", and an
		// accepted one is prefixed with "Mount.".
		run("Steve click 30", "Steve chat 123456789012345678901");
		assertEquals("That Current Permission Is Too Long, MAX is 20", last("Steve"));
		assertEquals("*", plugin.MountWorkingOn.get(player("Steve")).Permission.getName());
		run("Steve chat 12345678901234567890");
		assertEquals("Mount.12345678901234567890", plugin.MountWorkingOn.get(player("Steve")).Permission.getName());
		// 32 left clicks on slot 10 stop at 30, and 31 right clicks stop at 1, so speed stays
		// within 1 to 30.
		for (int i = 0; i < 32; i++) {
			run("Steve click 10");
		}
		assertEquals(30, plugin.MountWorkingOn.get(player("Steve")).Speed);
		for (int i = 0; i < 31; i++) {
			run("Steve click 10 right");
		}
		assertEquals(1, plugin.MountWorkingOn.get(player("Steve")).Speed);
		// Two clicks on slot 12 bring canFly back to false.
		run("Steve click 12", "Steve click 12");
		assertFalse(plugin.MountWorkingOn.get(player("Steve")).canFly);
	}

	@Test
	void savedMountsLoadBackInOrder() throws Exception {
		// Writes five files, 001 to 005, each with speed equal to its id; enable must list them in
		// id order. Particle frequency and size are written as decimals such as 3.0 and come back
		// as 3.
		for (int id = 1; id <= 5; id++) {
			writeMount(id, "COW", false, id, "*", "Particle:\n  '0':\n    Particle Design: Helix\n    Particle Effect: FLAME\n    Particle Frequency: 3.0\n    Particle Size: 4.0\n");
		}
		enable();
		assertEquals(5, plugin.AllMounts.size());
		for (int id = 1; id <= 5; id++) {
			Mount mount = plugin.AllMounts.get(id - 1);
			assertEquals(id, mount.MountID);
			assertEquals("Mount" + id, mount.Name);
			assertEquals(id, mount.Speed);
			assertEquals(EntityType.COW, mount.Type);
			assertEquals(ParticleEffect.FLAME, mount.particles.get(0).particleEffect);
			assertEquals(3, mount.particles.get(0).particleFrequency);
		}
	}

	/**
	 * Mount 1 needs Mount.vip and mount 2 is open to all through "*".
	 */
	@Test
	void mountListShowsWhoMayRide() throws Exception {
		writeMount(1, "PIG", false, 5, "Mount.vip", "");
		writeMount(2, "COW", false, 5, "*", "");
		enable();
		run("join Steve op", "join Alex", "Alex /mounts");
		Inventory list = player("Alex").getOpenInventory();
		// Without the permission, the item's lore holds only the refusal text. Mount 2, which Alex
		// may ride, carries the DURABILITY enchantment.
		assertEquals("[§cYou Don't Have Sufficient Permissions]", list.getItem(0).getItemMeta().getLore().toString());
		assertTrue(list.getItem(1).containsEnchantment(org.bukkit.enchantments.Enchantment.DURABILITY));
		// A refused click spawns nothing and makes ITEM_BREAK the player's latest sound.
		run("Alex click 0");
		assertNull(ride("Alex"));
		assertEquals(Sound.ITEM_BREAK, player("Alex").sounds.get(player("Alex").sounds.size() - 1));
		// The lowercase grant "mount.vip" passes the check for the file's "Mount.vip".
		player("Alex").permissions.add("mount.vip");
		run("Alex /mounts", "Alex click 0");
		assertEquals(EntityType.PIG, ride("Alex").entity.getType());
		assertSame(player("Alex"), ride("Alex").entity.getPassenger());
		assertNull(player("Alex").getOpenInventory());
		run("Steve /mounts", "Steve click 1");
		assertEquals("You Have Mounted Mount2", last("Steve"));
	}

	@Test
	void mountCommandGivesAMount() throws Exception {
		writeMount(1, "HORSE", false, 5, "*", "");
		enable();
		// The third argument is stored as the ride's demo flag.
		run("join Alex", "/mount Alex 1 true");
		assertEquals(EntityType.HORSE, ride("Alex").entity.getType());
		assertTrue(ride("Alex").demo);
		run("/mount Alex 1 false");
		assertFalse(ride("Alex").demo);
		// Only Alex and one horse remain, so giving a second mount removes the first.
		assertEquals(2, server.getWorlds().get(0).getEntities().size());
	}

	/**
	 * Each wrong argument gets its own message and no mount is given; a sender who is not op gets
	 * nothing at all.
	 */
	@Test
	void mountCommandTellsWhatIsWrong() throws Exception {
		writeMount(1, "PIG", false, 5, "*", "");
		enable();
		run("join Steve op", "join Alex", "Alex /mount Steve 1 true");
		assertNull(ride("Steve"));
		run("Steve /mount Bob 1 true");
		assertEquals("Could Not Find Bob", last("Steve"));
		run("Steve /mount Alex 2 true");
		assertEquals("2 Is An Invalid ID!", last("Steve"));
		run("Steve /mount Alex one true");
		assertEquals("one Is Not A Number!", last("Steve"));
		run("Steve /mount Alex 1 maybe");
		assertEquals("maybe Is An Invalid Value! [True/False]", last("Steve"));
		assertNull(ride("Alex"));
		// With no arguments, the usage line and a JSON hover message with an empty click event are
		// both sent.
		run("Steve /mount");
		assertTrue(player("Steve").received.contains("/Mount [Player] [MountID] [True/False]"));
		assertTrue(player("Steve").received.contains("{\"text\":\"\",\"extra\":[{\"text\":\"Hover For More Details\",\"clickEvent\":{\"action\":\"\",\"value\":\"\"},"
				+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\"/Mount {Player Name} {Mount ID} {True/False - Dismiss on Dismount}\"}]}}}]}"));
	}

	@Test
	void dismissCommand() throws Exception {
		writeMount(1, "PIG", false, 5, "*", "");
		enable();
		run("join Steve op", "join Alex", "join Bob", "Alex /dm");
		assertEquals("You Have No Active Mount!", last("Alex"));
		run("/mount Alex 1 false", "Alex /dismiss");
		assertNull(ride("Alex"));
		// Three entities left means only Steve, Alex and Bob: dismissing removed the pig.
		assertEquals(3, server.getWorlds().get(0).getEntities().size());
		run("/mount Alex 1 false", "/mount Bob 1 false", "Steve /dm Alex");
		assertNull(ride("Alex"));
		assertEquals("You have Dismissed Alex's Mount!", last("Steve"));
		// Bob is not op, so his /dm * and /dm Alex change nothing; only Steve's /dm * clears every
		// ride.
		run("/mount Alex 1 false", "Bob /dm *", "Bob /dm Alex");
		assertTrue(ride("Alex") != null && ride("Bob") != null);
		run("Steve /dm *");
		assertTrue(ride("Alex") == null && ride("Bob") == null);
		// Players who are not op see help without the dismiss-all line.
		run("Alex /dm ?");
		assertTrue(player("Alex").received.contains("/DM ? - Dismiss Help"));
		assertFalse(player("Alex").received.contains("/DM * - Dismiss All Mounts"));
	}

	/**
	 * Mount 3 is a climbing pig and mount 2 a flying bat, all at speed 15. Mount 3's file is
	 * edited by text replace after writeMount, because the helper always writes CanClimb false.
	 */
	@Test
	void riddenMountFollowsTheRidersLook() throws Exception {
		writeMount(1, "PIG", false, 15, "*", "");
		writeMount(2, "BAT", true, 15, "*", "");
		writeMount(3, "PIG", false, 15, "*", "");
		Files.write(mountFile(3).toPath(), new String(Files.readAllBytes(mountFile(3).toPath()), StandardCharsets.UTF_8)
				.replace("CanClimb: false", "CanClimb: true").getBytes(StandardCharsets.UTF_8));
		enable();
		run("join Alex", "/mount Alex 3 false");
		// Mounting the climber sets an upward velocity of 0.5 straight away.
		assertEquals(0.5, ride("Alex").entity.getVelocity().getY(), 1e-6);
		// At yaw 90 and pitch 0 the pig gets velocity -1 on X with a downward pull of 0.3 and
		// takes the rider's yaw. After one tick its X has dropped by 1 and the rider's X matches.
		run("/mount Alex 1 false", "Alex look 90 0");
		Entity pig = ride("Alex").entity;
		assertEquals(-1, pig.getVelocity().getX(), 1e-6);
		assertEquals(-0.3, pig.getVelocity().getY(), 1e-6);
		assertEquals(90, ((org.bukkit.craftbukkit.v1_8_R3.entity.CraftPig) pig).getHandle().yaw);
		double x = pig.getLocation().getX();
		server.tick();
		assertEquals(x - 1, pig.getLocation().getX(), 1e-6);
		assertEquals(pig.getLocation().getX(), player("Alex").getLocation().getX(), 1e-6);
		// Stone half a block ahead in the direction of travel makes the pig jump at 0.5. Its X
		// speed becomes speed/30 + 0.1, here 15/30 + 0.1 = 0.6.
		pig.getLocation().add(-0.5, 0, 0).getBlock().setType(Material.STONE);
		server.tick();
		assertEquals(0.5, pig.getVelocity().getY(), 1e-6);
		assertEquals(-(15F / 30 + 0.1), pig.getVelocity().getX(), 1e-6);
		// For the flying bat at yaw 0, pitch 60 gives vertical velocity -0.75 and pitch -30 gives
		// +0.75, while Z becomes cos 30°, about 0.866.
		run("/mount Alex 2 false", "Alex look 0 60");
		assertEquals(-0.75, ride("Alex").entity.getVelocity().getY(), 1e-6);
		run("Alex look 0 -30");
		assertEquals(0.75, ride("Alex").entity.getVelocity().getY(), 1e-6);
		assertEquals(Math.cos(Math.toRadians(30)), ride("Alex").entity.getVelocity().getZ(), 1e-6);
	}

	/**
	 * Speed 0 is used here. The file holds one Helix FLAME entry with frequency 2 and size 2, and
	 * one Random HEART entry with frequency 0 and size 1.
	 */
	@Test
	void particlesShowAsDesigned() throws Exception {
		writeMount(1, "PIG", false, 0, "*", "Particle:\n  '0':\n    Particle Design: Helix\n    Particle Effect: FLAME\n    Particle Frequency: 2\n    Particle Size: 2\n"
				+ "  '1':\n    Particle Design: Random\n    Particle Effect: HEART\n    Particle Frequency: 0\n    Particle Size: 1\n");
		enable();
		run("join Alex", "/mount Alex 1 false");
		// Clearing first keeps the messages from mounting out of the count, so only what arrives
		// during the five ticks is counted.
		player("Alex").received.clear();
		run("tick 5");
		int flames = 0;
		int hearts = 0;
		for (String message : player("Alex").received) {
			flames += message.startsWith("particle FLAME x1 at") ? 1 : 0;
			hearts += message.startsWith("particle HEART x5 at") ? 1 : 0;
		}
		// Over five ticks this expects four FLAME packets of one particle each and six HEART
		// packets of five.
		assertEquals(2 * 2, flames);
		assertEquals(6, hearts);
	}

	@Test
	void gettingOffAndBackOn() throws Exception {
		writeMount(1, "PIG", false, 5, "*", "");
		enable();
		// Dismounting a non-demo ride keeps the mount and tells the rider.
		run("join Alex", "/mount Alex 1 false", "Alex dismount");
		assertEquals("You Have Dismounted Mount1", last("Alex"));
		Entity pig = ride("Alex").entity;
		pig.teleport(new org.bukkit.Location(pig.getWorld(), 30, 64, 0));
		// One tick after the pig is moved 30 blocks away, it is back within one block of x 0.
		run("tick 1");
		assertEquals(0, pig.getLocation().getBlockX(), 1);
		// Interacting with the waiting mount puts the rider back on.
		run("Alex interact");
		assertSame(player("Alex"), pig.getPassenger());
		assertEquals("You Have Mounted Mount1", last("Alex"));
		// A demo ride is dismissed on dismount instead of waiting.
		run("/mount Alex 1 true", "Alex dismount");
		assertNull(ride("Alex"));
		assertEquals("You Have Dismissed Mount1", last("Alex"));
		// Quitting removes both the mount and the player, leaving no entities.
		run("/mount Alex 1 false", "quit Alex");
		assertEquals(0, server.getWorlds().get(0).getEntities().size());
	}

	@Test
	void mountsAreProtected() throws Exception {
		// Each event in the first array touches the mount or its rider and must come back
		// cancelled; the second array must pass untouched.
		writeMount(1, "CREEPER", false, 5, "*", "");
		enable();
		run("join Alex", "join Bob", "/mount Alex 1 false");
		Entity creeper = ride("Alex").entity;
		Entity bob = player("Bob");
		Event[] protectedFrom = { new EntityDamageEvent(creeper, DamageCause.ENTITY_ATTACK), new EntityDamageByEntityEvent(bob, creeper),
				new EntityDamageByEntityEvent(creeper, bob), new EntityDamageEvent(player("Alex"), DamageCause.FALL),
				new EntityCombustEvent(creeper), new EntityExplodeEvent(creeper), new EntityTeleportEvent(creeper),
				new EntityChangeBlockEvent(creeper), new EntityBlockFormEvent(creeper) };
		for (Event event : protectedFrom) {
			server.getPluginManager().callEvent(event);
			// The message argument names the event class in a failure report.
			assertTrue(event.isCancelled(), event.getClass().getSimpleName());
		}
		// A target chosen by the mount is cleared to null.
		EntityTargetEvent target = new EntityTargetEvent(creeper, bob);
		server.getPluginManager().callEvent(target);
		assertNull(target.getTarget());
		// Attack damage on the rider, and fall damage or combustion of a bystander, stay allowed.
		Event[] notProtected = { new EntityDamageEvent(player("Alex"), DamageCause.ENTITY_ATTACK), new EntityDamageEvent(bob, DamageCause.FALL),
				new EntityCombustEvent(bob) };
		for (Event event : notProtected) {
			server.getPluginManager().callEvent(event);
			assertFalse(event.isCancelled(), event.getClass().getSimpleName());
		}
	}

	@Test
	void disableDismissesEveryMount() throws Exception {
		writeMount(1, "WOLF", false, 5, "*", "");
		enable();
		run("join Alex", "join Bob", "/mount Alex 1 false", "/mount Bob 1 false");
		server.stop();
		assertTrue(plugin.Mounts.isEmpty());
		// The two entities left are the players, so stopping removes both wolves, empties Mounts
		// and tells each rider.
		assertEquals(2, server.getWorlds().get(0).getEntities().size());
		assertEquals("You Have Dismissed Mount1", last("Bob"));
	}
}
