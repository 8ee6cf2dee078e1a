// Stands in for the Minecraft server (CraftBukkit v1_8_R3): an online player, op or with granted permissions.
// What they are sent is kept in received and printed as "[NAME] text", colours stripped.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;

public class CraftPlayer extends CraftLivingEntity implements Player {
	private final String name;
	private final boolean op;
	private boolean online = true;
	private Inventory openInventory;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> received = new ArrayList<String>();
	public final List<Sound> sounds = new ArrayList<Sound>();

	public CraftPlayer(String name, boolean op) {
		this.name = name;
		this.op = op;
		handle = new EntityPlayer(new PlayerConnection(this));
		setType(EntityType.PLAYER);
	}

	@Override
	public EntityPlayer getHandle() {
		return (EntityPlayer) handle;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public void sendMessage(String message) {
		String text = ChatColor.stripColor(message);
		received.add(text);
		Server.print("[" + name + "] " + text);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission.toLowerCase());
	}

	public boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	/** Closes what is open, then shows the inventory: its title, then each filled slot. */
	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
		Server.print("[" + name + "] opens \"" + ChatColor.stripColor(inventory.getName()) + "\"");
		showSlots(null);
	}

	/** Each slot's item as the player sees it (name, amount, enchantment, lore), or null when it is empty. */
	public static String[] describeSlots(Inventory inventory) {
		String[] slots = new String[inventory.getSize()];
		for (int slot = 0; slot < slots.length; slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				slots[slot] = ChatColor.stripColor(meta.getDisplayName() != null ? meta.getDisplayName() : item.getType().name())
						+ " x" + item.getAmount() + (item.containsEnchantment(Enchantment.DURABILITY) ? " (enchanted)" : "")
						+ (meta.getLore() == null ? "" : " " + ChatColor.stripColor(meta.getLore().toString()));
			}
		}
		return slots;
	}

	/** Shows each slot of the open inventory that differs from before (all filled ones when before is null). */
	public void showSlots(String[] before) {
		String[] now = describeSlots(openInventory);
		for (int slot = 0; slot < now.length; slot++) {
			if (!Objects.equals(now[slot], before == null ? null : before[slot])) {
				Server.print("[" + name + "]   " + slot + ": " + (now[slot] == null ? "empty" : now[slot]));
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			Inventory closed = openInventory;
			openInventory = null;
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}
}
