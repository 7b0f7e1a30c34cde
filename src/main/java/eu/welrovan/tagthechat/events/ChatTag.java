/*
 * Rewrites chat messages that tag players. Each space-separated word holding the configured symbol
 * is matched to an online player, recoloured, and that player gets an action bar message and a
 * sound. A keyword after the symbol tags everyone online and ends processing of the message. An
 * optional cooldown, kept by sender name in a shared list, stops a sender from tagging again for a
 * set number of seconds.
 */
package eu.welrovan.tagthechat.events;

import eu.welrovan.tagthechat.TagTheChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatTag implements Listener {
	
	TagTheChat plugin;
	 public ChatTag(TagTheChat pl) {
	 this.plugin = pl;
	 }
	
	/**
	 * Synchronized because onChat runs on the asynchronous chat thread, while the scheduled
	 * removal runs on the main server thread.
	 */
	List<String> onDelay = Collections.synchronizedList(new ArrayList<>());
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		String msg = event.getMessage();
		String[] msgd = msg.split(" ");
		List<String> tagged = new ArrayList<String>();
		boolean addDelay = false;
		for (int i = 0; i < msgd.length; i++) {
			if (msgd[i].contains(plugin.tagSymbol) && msgd[i].length() != 1) {
				// pname is everything after the first occurrence of the symbol's first character;
				// with symbol @, the word hi@Steve! gives Steve!.
				String pname = msgd[i].substring(msgd[i].indexOf(plugin.tagSymbol.charAt(0)) + 1, msgd[i].length());
				//tag everyone
				if (pname.equalsIgnoreCase(plugin.tagKeyword)) {
					// If the keyword is disabled or the sender lacks tag.everyone, the word falls
					// through to the ordinary player lookup below.
					if (plugin.config.getBoolean("tag.everyone.enabled") && player.hasPermission("tag.everyone")) {
						// The word is rewritten once; every online player, the sender included, is notified.
						if (plugin.config.getBoolean("tag.insideword")) {
						String bef = msgd[i].substring(0, msgd[i].indexOf(plugin.tagSymbol.charAt(0)));
						// §r is added only when a tag colour is set, so text after the tag goes
						// back to normal formatting; text before the symbol is kept only when
						// insideword is on.
						msgd[i] = bef + plugin.tagColor + plugin.tagSymbol + pname + (plugin.tagColor.length() == 0 ? "" : "§r");
						} else {
							msgd[i] = plugin.tagColor + plugin.tagSymbol + pname + (plugin.tagColor.length() == 0 ? "" : "§r");
						}
						for (Player p : Bukkit.getOnlinePlayers()) {
						if (p != null && p.isOnline()) {
								if (plugin.config.getBoolean("tag.msg.enabled") && plugin.getActionbar() != null) {
									plugin.getActionbar().sendActionbar(p, ChatColor.translateAlternateColorCodes('&', plugin.tagMsg.replace("%player%", player.getName())));
								}
								if (plugin.config.getBoolean("tag.sound.enabled")) {
									p.playSound(p.getLocation(), Sound.valueOf(plugin.config.getString("tag.sound.sound")), 1.0F, 1.0F);
								}
							}
						}
						String newmessage = "";
						for (int i1 = 0; i1 < msgd.length; i1++) {
							newmessage += msgd[i1] + " ";
						}
						event.setMessage(newmessage);
						return;
					}
				}
				// Only one punctuation mark is kept, checked in the order ! ? . , so @Steve?!
				// gives pname Steve with last set to !.
				String last = null;
				//check for ?!., etc.
				if (pname.contains("!")) {
					last = "!";
				} else if (pname.contains("?")) {
					last = "?";
				} else if (pname.contains(".")) {
					last = ".";
				} else if (pname.contains(",")) {
					last = ",";
				}
				
				//replace !!??..
				pname = pname.replace("!", "").replace(".", "").replace("?", "").replace(",", "");
				final Player p = Bukkit.getPlayer(pname);
				
				if (p != null && p.isOnline()) {
					if (player.hasPermission("tag.allow")) {
						if (!p.getName().equalsIgnoreCase(player.getName()) || plugin.config.getBoolean("tag.tagYourself")) {
							if (!tagged.contains(pname)) {
								tagged.add(pname);
								if (plugin.config.getBoolean("tag.delay.enabled")) {
								// This check happens at the first valid tag, so returning here
								// skips setMessage: the message goes out as typed and nobody is
								// notified.
								if (onDelay.contains(player.getName())) {
									player.sendMessage(plugin.delayMsg);
									return;
								} else {
									addDelay = true;
								}} 
									
								if (plugin.config.getBoolean("tag.insideword")) {
								String bef = msgd[i].substring(0, msgd[i].indexOf(plugin.tagSymbol.charAt(0)));
								msgd[i] = bef + plugin.tagColor + plugin.tagSymbol + pname + (last == null ? "" : last)  + (plugin.tagColor.length() == 0 ? "" : "§r");
								} else {
									msgd[i] = plugin.tagColor + plugin.tagSymbol + pname + (last == null ? "" : last) + (plugin.tagColor.length() == 0 ? "" : "§r");
								}
								if (plugin.config.getBoolean("tag.msg.enabled") && plugin.getActionbar() != null) {
									plugin.getActionbar().sendActionbar(p, ChatColor.translateAlternateColorCodes('&', plugin.tagMsg.replace("%player%", player.getName())));
								}
								if (plugin.config.getBoolean("tag.sound.enabled")) {
									// The configured sound name must match a Sound constant
									// exactly, or Sound.valueOf throws.
									p.playSound(p.getLocation(), Sound.valueOf(plugin.config.getString("tag.sound.sound")), 1.0F, 1.0F);
								}
							}
						}
					}
				}
			}
		}
		// The sender is added once per message, however many players were tagged. At 20 ticks a
		// second, a tagTime of 5 clears the entry after 100 ticks.
		if (addDelay) {
			onDelay.add(player.getName());
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					onDelay.remove(player.getName());
				}
			}, 20 * plugin.tagTime);
		}
		// Each word gets one space after it, so the words hi and @Bob rejoin as hi @Bob with a
		// trailing space.
		String newmessage = "";
		for (int i = 0; i < msgd.length; i++) {
			newmessage += msgd[i] + " ";
		}
		event.setMessage(newmessage);
	}

}
