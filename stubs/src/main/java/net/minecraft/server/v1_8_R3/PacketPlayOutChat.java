// Stands in for the Minecraft server (NMS v1_8_R3): the chat packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {
	private final IChatBaseComponent message;

	public PacketPlayOutChat(IChatBaseComponent message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message.toString();
	}
}
