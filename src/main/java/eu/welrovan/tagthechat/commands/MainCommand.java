/*
 * Handles /tagthechat for players holding tag.admin. With no arguments it prints a help panel with
 * the plugin version; with reload it re-reads config.yml and refreshes the plugin's cached
 * strings.
 */
package eu.welrovan.tagthechat.commands;

import eu.welrovan.tagthechat.TagTheChat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {

	TagTheChat plugin;

	public MainCommand(TagTheChat pl) {
		this.plugin = pl;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			// Console and other non-player senders get false, so Bukkit prints the command's usage
			// text.
			return false;
		}
		Player player = (Player) sender;
		if (label.equalsIgnoreCase("tagthechat")) {
			if (!player.hasPermission("tag.admin")) {
				player.sendMessage(plugin.prefix + plugin.noPerm);
				return false;
			}
			if (args.length == 0) {
				player.sendMessage("         §e§l☉                 §b§l>§bTagTheChat§b§l<                 §e§l☉");
				player.sendMessage("§e[+] §f/tagthechat reload §7- reload the config");
				player.sendMessage("");
				player.sendMessage("§7Plugin version v" + this.plugin.getDescription().getVersion() + "~, by ExampleAuthor and SampleDev.");
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					// reloadConfig only replaces the YAML object, so initStrings must follow for
					// the colour, symbol and messages to pick up the new values.
					plugin.reloadConfig();
					plugin.initStrings();
					player.sendMessage(plugin.prefix + "§aConfig reloaded!");
				} else {
					player.sendMessage(plugin.prefix + "§cUnknown command.");
				}
			} else {
				player.sendMessage(plugin.prefix + "§cUnknown command.");
			}
		}

		// A handled command returns true, so Bukkit shows no usage text.
		return true;
	}

}
