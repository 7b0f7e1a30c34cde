// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit;

import java.util.Collection;

import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.entity.Player;

public final class Bukkit {

	private static CraftServer server;

	/**
	 * Replaces any earlier server, whereas Bukkit throws on a second set.
	 */
	public static void setServer(CraftServer server) {
		Bukkit.server = server;
	}

	public static CraftServer getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static CraftServer getScheduler() {
		return server;
	}
}
