// Stands in for the Minecraft server (NMS v1_8_R3): a player's connection; what is sent shows as a message.
package net.minecraft.server.v1_8_R3;

import org.bukkit.command.CommandSender;

public class PlayerConnection {
	private final CommandSender player;

	public PlayerConnection(CommandSender player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		player.sendMessage(packet.toString());
	}
}
