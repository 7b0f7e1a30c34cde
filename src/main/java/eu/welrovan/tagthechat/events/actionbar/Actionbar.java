/*
 * Contract for sending a line of text to one player's action bar.
 */
package eu.welrovan.tagthechat.events.actionbar;

import org.bukkit.entity.Player;

public interface Actionbar {
	public void sendActionbar(Player player, String message);
}
