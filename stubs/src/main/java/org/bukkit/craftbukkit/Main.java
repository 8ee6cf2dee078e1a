// Stands in for the Minecraft server: the start. It loads the plug-in jars named on the command line,
// enables them, then reads console lines from standard input and does the host's part for each, then one tick:
//   join NAME [op]            quit NAME                 NAME /label args          /label args
//   NAME chat TEXT            NAME click SLOT [left|right|shift]                  NAME close
//   NAME look YAW PITCH       NAME dismount             NAME interact             tick N
//   entities                  stop
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike CraftBukkit's Main, which parses server options, this takes plug-in jar paths as its
 * arguments and drives the server from console lines.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String jar : args) {
			try {
				server.getPluginManager().loadPlugin(new File(jar));
			} catch (Exception e) {
				server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				Server.print("Cannot do \"" + line + "\": " + e);
			}
		}
		server.stop();
	}

	/** Does what one console line says, then runs one tick. */
	public static void run(Server server, String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			server.getPluginManager().dispatchCommand(server.getConsoleSender(), line.substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("quit") && words.length > 1 && server.getPlayer(words[1]) != null) {
			server.quit(server.getPlayer(words[1]));
		} else if (words[0].equals("tick") && words.length > 1) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				server.tick();
			}
		} else if (words[0].equals("entities")) {
			for (Entity entity : server.getWorlds().get(0).getEntities()) {
				Server.print(describe(entity));
			}
		} else if (words.length > 1 && server.getPlayer(words[0]) != null) {
			act((CraftPlayer) server.getPlayer(words[0]), words, line, server);
		} else if (!line.isEmpty()) {
			Server.print("Unknown line (or no such player online): " + line);
		}
		server.tick();
	}

	private static void act(CraftPlayer player, String[] words, String line, Server server) {
		String rest = line.substring(words[0].length() + 1);
		if (rest.startsWith("/")) {
			server.getPluginManager().dispatchCommand(player, rest.substring(1));
		} else if (words[1].equals("chat") && words.length > 2) {
			String text = rest.substring("chat ".length());
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				server.broadcastMessage("<" + player.getName() + "> " + text);
			}
		} else if (words[1].equals("click") && words.length > 2 && player.getOpenInventory() != null) {
			ClickType click = ClickType.LEFT;
			if (words.length > 3) {
				click = words[3].equals("right") ? ClickType.RIGHT : words[3].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
			}
			Inventory inventory = player.getOpenInventory();
			String[] before = CraftPlayer.describeSlots(inventory);
			server.getPluginManager().callEvent(new InventoryClickEvent(player, inventory, Integer.parseInt(words[2]), click));
			if (player.getOpenInventory() == inventory) {
				player.showSlots(before);
			}
		} else if (words[1].equals("close")) {
			player.closeInventory();
		} else if (words[1].equals("look") && words.length > 3) {
			player.getHandle().yaw = Float.parseFloat(words[2]);
			player.getHandle().pitch = Float.parseFloat(words[3]);
		} else if (words[1].equals("dismount")) {
			player.leaveVehicle();
		} else if (words[1].equals("interact")) {
			Entity nearest = null;
			for (Entity entity : player.getWorld().getEntities()) {
				if (entity != player && (nearest == null
						|| entity.getLocation().distanceSquared(player.getLocation()) < nearest.getLocation().distanceSquared(player.getLocation()))) {
					nearest = entity;
				}
			}
			if (nearest != null) {
				server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, nearest));
			}
		} else {
			Server.print("Unknown line: " + line);
		}
	}

	/** Type, custom name, block position, rider, and the item it wears or holds. */
	private static String describe(Entity entity) {
		String name = entity instanceof Player ? ((Player) entity).getName() : ChatColor.stripColor(entity.getCustomName());
		StringBuilder text = new StringBuilder(entity.getType() + (name == null ? "" : " \"" + name + "\"") + " at "
				+ entity.getLocation().getBlockX() + " " + entity.getLocation().getBlockY() + " " + entity.getLocation().getBlockZ());
		if (entity.getPassenger() != null) {
			text.append(", rider ").append(entity.getPassenger().getType());
		}
		if (entity instanceof LivingEntity) {
			ItemStack helmet = ((LivingEntity) entity).getEquipment().getHelmet();
			ItemStack hand = ((LivingEntity) entity).getEquipment().getItemInHand();
			text.append(helmet == null ? "" : ", helmet " + helmet.getType()).append(hand == null ? "" : ", holding " + hand.getType());
		}
		return text.toString();
	}
}
