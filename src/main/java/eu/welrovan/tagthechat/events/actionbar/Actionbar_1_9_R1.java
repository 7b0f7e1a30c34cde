/*
 * Displays a message in the player's action bar by converting legacy § color codes to components
 * and sending them through Spigot.
 */
package eu.welrovan.tagthechat.events.actionbar;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Actionbar_1_9_R1 implements Actionbar {

	@Override
	public void sendActionbar(Player player, String message) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
	}

}
