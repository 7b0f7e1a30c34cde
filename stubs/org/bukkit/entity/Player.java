// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.entity;

import java.util.*;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final List<String> permissions;
	private final Location location = new Location();
	// what the player is sent, as it is printed
	public final List<String> received = new ArrayList<>();

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName() {
		return name;
	}

	/**
	 * Only listed permissions count here, unlike Bukkit's ops and defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Ignores location, volume and pitch, and only records the sound's name.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		receive("sound " + sound);
	}

	@Override
	public void sendMessage(String message) {
		receive(message);
	}

	public Player spigot() {
		return this;
	}

	public void sendMessage(ChatMessageType position, BaseComponent... components) {
		receive(position + " " + BaseComponent.toLegacyText(components));
	}

	private void receive(String line) {
		received.add(line);
		System.out.println("[" + name + "] " + line);
	}
}
