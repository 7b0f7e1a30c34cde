// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.event;

public enum EventPriority {
	HIGHEST
}
