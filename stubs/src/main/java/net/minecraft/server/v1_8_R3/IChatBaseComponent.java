// Stands in for the Minecraft server (NMS v1_8_R3): a chat message, made from its JSON.
package net.minecraft.server.v1_8_R3;

public interface IChatBaseComponent {

	class ChatSerializer {
		public static IChatBaseComponent a(final String json) {
			return new IChatBaseComponent() {
				@Override
				public String toString() {
					return json;
				}
			};
		}
	}
}
