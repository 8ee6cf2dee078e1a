// Stands in for the Minecraft server (NMS v1_8_R3): a packet to a client; its toString is what the client is shown.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
