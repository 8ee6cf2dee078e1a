// Stands in for the Minecraft server (NMS v1_8_R3): the particle packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet {
	private final EnumParticle particle;
	private final float x;
	private final float y;
	private final float z;
	private final int count;

	/**
	 * Unlike the real packet, drops offsets, speed, long-distance flag and data.
	 */
	public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
			float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
		this.particle = particle;
		this.x = x;
		this.y = y;
		this.z = z;
		this.count = count;
	}

	@Override
	public String toString() {
		return String.format("particle %s x%d at %.2f %.2f %.2f", particle, count, x, y, z);
	}
}
