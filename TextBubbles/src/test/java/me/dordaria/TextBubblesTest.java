/*
 * Tests the chat bubble plugin. Chat is cancelled and shown instead as invisible, small, named
 * armor stands above the speaker, which follow the speaker and later disappear. Each test starts a
 * server on a temporary folder, loads the plugin and joins op Steve; helpers read stands and their
 * names from the first world and advance ticks. A config key "TextBubbles:" switches the feature,
 * and the tb command changes it.
 */
package me.dordaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextBubblesTest {
	@TempDir
	File folder;
	Server server;
	Main plugin;
	CraftPlayer steve;

	@BeforeEach
	void enable() throws Exception {
		server = new Server(folder);
		plugin = (Main) server.getPluginManager().loadPlugin(new File("target/classes"));
		run("join Steve op");
		steve = (CraftPlayer) server.getPlayer("Steve");
	}

	void run(String... lines) {
		for (String line : lines) {
			org.bukkit.craftbukkit.Main.run(server, line);
		}
	}

	/**
	 * Stands come back in the world's entity order, which the expected lists rely on.
	 */
	List<ArmorStand> stands() {
		List<ArmorStand> stands = new ArrayList<ArmorStand>();
		for (Entity entity : server.getWorlds().get(0).getEntities()) {
			if (entity instanceof ArmorStand) {
				stands.add((ArmorStand) entity);
			}
		}
		return stands;
	}

	List<String> lines() {
		List<String> lines = new ArrayList<String>();
		for (ArmorStand stand : stands()) {
			lines.add(stand.getCustomName());
		}
		return lines;
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.tick();
		}
	}

	@Test
	void firstEnableWritesConfigAndLaterEnablesReadIt() throws Exception {
		File config = new File(folder, "TextBubbles/config.yml");
		// The key itself ends in a colon, so the edited file has to quote it as 'TextBubbles:'.
		assertEquals("Enabled", YamlConfiguration.loadConfiguration(config).getString("TextBubbles:"));
		assertTrue(plugin.Enabled);
		Files.write(config.toPath(), "'TextBubbles:': Disabled\n".getBytes(StandardCharsets.UTF_8));
		// A new server on the same folder reads the edited file instead of writing defaults.
		server = new Server(folder);
		plugin = (Main) server.getPluginManager().loadPlugin(new File("target/classes"));
		assertFalse(plugin.Enabled);
		run("join Steve", "tick 200");
		assertTrue(((CraftPlayer) server.getPlayer("Steve")).received.contains("Text-Bubbles 1.0v"));
	}

	@Test
	void chatShowsAsABubbleThatFollowsThePlayerThenGoes() {
		// The message is not broadcast; it becomes three stands, split as written in the expected
		// list.
		run("Steve chat Hello there my friends, this is a rather long sentence to show.");
		assertFalse(steve.received.contains("<Steve> Hello there my friends, this is a rather long sentence to show."));
		assertEquals("[Hello there my friends, , this is a rather long sen, tence to show.]", lines().toString());
		for (int i = 0; i < 3; i++) {
			ArmorStand stand = stands().get(i);
			assertFalse(stand.isVisible());
			assertTrue(stand.isSmall());
			// The top stand sits 1.5 above the player's Y of 64 and each next one 0.25 lower:
			// 65.5, 65.25 and 65.0.
			assertEquals(64 + 1.5 - 0.25 * i, stand.getLocation().getY(), 1e-9);
		}
		steve.teleport(new Location(steve.getWorld(), 10, 70, -3));
		// One tick later the third stand has followed to X 10 and Y 70 + 1.5 - 0.5 = 71.
		server.tick();
		assertEquals(10, stands().get(2).getLocation().getX(), 1e-9);
		assertEquals(71, stands().get(2).getLocation().getY(), 1e-9);
		// A second message while a bubble is still up is refused.
		run("Steve chat again");
		assertEquals("You Can't Send A Message Yet!", steve.received.get(steve.received.size() - 1));
		// The three-line bubble is still up after 168 ticks and gone by 210.
		ticks(8 * 21);
		assertEquals(3, stands().size());
		ticks(2 * 21);
		assertTrue(stands().isEmpty());
		run("Steve chat again");
		assertEquals("[again]", lines().toString());
	}

	@Test
	void linesBreakAsWritten() {
		run("Steve chat abcdefghijklmnopqrstuvwxyzABCDE");
		run("join Alex", "Alex chat one two three abcdefghi. rest");
		// Bubbles from two players appear side by side, each split as written in the expected
		// list.
		assertEquals("[abcdefghijklmnopqrstuvwxy, zABCDE, one two three abcdefghi.,  rest]", lines().toString());
	}

	@Test
	void bubbleIsMadeOnATickAndStaysThreeSecondsALinePlusThree() throws Exception {
		// Fired from another thread, as chat normally is: the event is cancelled at once, yet the
		// stand appears only after the next tick.
		AsyncPlayerChatEvent said = new AsyncPlayerChatEvent(steve, "hi");
		Thread chat = new Thread(() -> server.getPluginManager().callEvent(said));
		chat.start();
		chat.join();
		assertTrue(said.isCancelled());
		assertTrue(stands().isEmpty());
		server.tick();
		// A one-line bubble is still there after 42 ticks and gone after 84.
		ticks(2 * 21);
		assertEquals(1, stands().size());
		ticks(2 * 21);
		assertTrue(stands().isEmpty());
	}

	@Test
	void commandSwitchesBubblesOffAndOn() {
		// Alex is not op, so his switch is ignored and his chat still makes a bubble.
		run("join Alex", "Alex /tb chat off", "Alex chat hello");
		assertTrue(plugin.Enabled);
		assertEquals(1, stands().size());
		run("Steve /textbubbles chat off");
		assertTrue(steve.received.contains("                            *****Disabled*****"));
		// Switching off saves Disabled to config.yml and lets chat through as plain "<Steve> ..."
		// lines.
		assertEquals("Disabled", YamlConfiguration.loadConfiguration(new File(folder, "TextBubbles/config.yml")).getString("TextBubbles:"));
		run("Steve chat plain words");
		assertTrue(steve.received.contains("<Steve> plain words"));
		run("Steve /tb chat");
		assertTrue(steve.received.contains("/TB chat [Enable/Disable] It is Curently Disabled"));
		run("Steve /tb chat enable", "Steve chat bubble");
		assertEquals("[hello, bubble]", lines().toString());
		steve.received.clear();
		run("Steve /tb");
		// The status line is the second message of the reply to a bare /tb.
		assertEquals("/TB chat [Enable/Disable] It is Curently Enabled", steve.received.get(1));
		run("Steve /tb credits", "Steve /tb reload");
		assertTrue(steve.received.contains("Developed By: quietfox77"));
		assertTrue(steve.received.contains("Config Reloaded!"));
	}

	@Test
	void quitAndDisableRemoveBubbles() {
		// Quitting removes Alex's bubble, leaving one entry in Bubbles after 20 ticks; stopping
		// the server removes the rest.
		run("join Alex", "Steve chat one", "Alex chat two", "quit Alex", "tick 20");
		assertEquals("[one]", lines().toString());
		assertEquals(1, plugin.Bubbles.size());
		server.stop();
		assertTrue(stands().isEmpty());
	}
}
