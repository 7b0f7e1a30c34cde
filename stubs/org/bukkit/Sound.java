// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_PLING
}
