// Stands in for the Minecraft server's API (Bukkit 1.8): the base of every event; the stand-in keeps
// the cancelled flag of the cancellable ones here.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
