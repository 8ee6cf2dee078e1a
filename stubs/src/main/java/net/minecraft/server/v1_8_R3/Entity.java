// Stands in for the Minecraft server (NMS v1_8_R3): an entity's handle, with its place, yaw and pitch.
package net.minecraft.server.v1_8_R3;

public class Entity {
	public double locX;
	public double locY;
	public double locZ;
	public float yaw;
	public float pitch;
}
