// Stands in for the Minecraft server's API (Bukkit 1.8): the server itself, with one world, its players,
// plug-ins, scheduler and console. It prints what players are sent as "[NAME] text".
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final List<Player> players = new ArrayList<Player>();
	private final Logger logger = Logger.getLogger("");
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("[CONSOLE] " + ChatColor.stripColor(message));
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean hasPermission(Permission perm) {
			return true;
		}
	};

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
		}
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				String name = record.getLoggerName();
				print("[" + record.getLevel() + "] " + (name == null || name.isEmpty() ? "" : "[" + name + "] ")
						+ record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public static void print(String line) {
		System.out.println(line);
		System.out.flush();
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Always this one world, whereas the real server lists every loaded world, by default three.
	 */
	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	/**
	 * Only an exact, case-insensitive name matches here, whereas Bukkit's getPlayer also takes the
	 * closest online name that starts with the given text.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(final String name) {
		Player online = getPlayer(name);
		if (online != null) {
			return online;
		}
		return new OfflinePlayer() {
			public String getName() {
				return name;
			}

			public boolean isOnline() {
				return false;
			}

			public Player getPlayer() {
				return null;
			}
		};
	}

	/**
	 * Every online player gets the text here, whereas Bukkit sends it only to holders of the
	 * bukkit.broadcast.user permission.
	 */
	public int broadcastMessage(String message) {
		String text = ChatColor.stripColor(message);
		for (Player player : players) {
			((CraftPlayer) player).received.add(text);
		}
		print("[broadcast] " + text);
		return players.size();
	}

	/**
	 * The owner is ignored and the size is not checked here, whereas CraftBukkit rejects a size
	 * that is not a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(title, size);
	}

	/** A player joins at the world's spawn. */
	public Player join(String name, boolean op) {
		CraftPlayer player = new CraftPlayer(name, op);
		world.spawn(player, new Location(world, 0.5, 64, 0.5));
		players.add(player);
		return player;
	}

	/** A player leaves: PlayerQuitEvent, then they are gone from the world. */
	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		player.leaveVehicle();
		players.remove(player);
		world.remove(player);
		((CraftPlayer) player).setOnline(false);
	}

	/** One server tick: the scheduler's tasks, then the world's entities move. */
	public void tick() {
		scheduler.tick();
		world.tick();
	}

	public void stop() {
		pluginManager.disablePlugins();
	}
}
