// Stand-in for the Minecraft server (Bukkit API).
package org.bukkit.command;

public interface CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
