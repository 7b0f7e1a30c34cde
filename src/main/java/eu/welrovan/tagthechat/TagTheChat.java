/*
 * Loads config.yml from the plugin folder, copying the bundled default there on first start. It
 * then caches the config's colour-translated texts and delay in public fields, which the chat
 * listener and the command read. It registers both of those and picks an action bar sender that
 * matches the server's internal package version. initStrings must run after config is loaded, and
 * again after every reload, because the cached strings are not re-read on their own.
 */
package eu.welrovan.tagthechat;

import eu.welrovan.tagthechat.commands.MainCommand;
import eu.welrovan.tagthechat.events.ChatTag;
import eu.welrovan.tagthechat.events.actionbar.Actionbar;
import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_10_R1;
import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_11_R1;
import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_8_R3;
import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_9_R1;
import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_9_R2;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TagTheChat extends JavaPlugin {

	public File configf;
	public YamlConfiguration config;
	public String tagColor, tagMsg, tagSymbol, delayMsg, tagKeyword, noPerm;
	public int tagTime;
	Actionbar bar;
	public String prefix = "§e[§bTagTheChat §e] §r";

	@Override
	public void onEnable() {
		this.configf = new File(this.getDataFolder() + "/config.yml");
		if (!this.configf.exists())
			this.saveResource("config.yml", false);
		config = YamlConfiguration.loadConfiguration(this.configf);
		getServer().getPluginManager().registerEvents(new ChatTag(this), this);
		getCommand("tagthechat").setExecutor(new MainCommand(this));
		initStrings();
		setupActionbar();
	}
	
	public Actionbar getActionbar() {
		return bar;
	}

	public boolean setupActionbar() {
		String version;
		try {
			// Server classes sit in a package such as org.bukkit.craftbukkit.v1_8_R3, so segment 3
			// is the version tag. Dots become commas first because split takes a regex, in which a
			// bare dot matches any character.
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException e) {
			// With fewer than four package segments no version can be read, and bar stays null.
			return false;
		}
		if (version.equalsIgnoreCase("v1_8_R3")) {
			bar = new Actionbar_1_8_R3();
		} else if (version.equalsIgnoreCase("v1_10_R1")) {
			bar = new Actionbar_1_10_R1();
		} else if (version.equalsIgnoreCase("v1_11_R1")) {
			bar = new Actionbar_1_11_R1();
		} else if (version.equalsIgnoreCase("v1_9_R1")) {
			bar = new Actionbar_1_9_R1();
		} else if (version.equalsIgnoreCase("v1_9_R2")) {
			bar = new Actionbar_1_9_R2();
		}
		// Any other version also leaves bar null, and ChatTag checks for null before sending an
		// action bar message.
		if (bar != null) {
			return true;
		}
		return false;
	}

	@Override
	public void reloadConfig() {
		this.configf = new File(this.getDataFolder() + "/config.yml");
		config = YamlConfiguration.loadConfiguration(this.configf);
		// Writes the freshly loaded values straight back to the same file.
		saveConfig();
	}

	public void initStrings() {
		this.tagColor = formatString(config.getString("tag.color"));
		this.tagMsg = formatString(config.getString("tag.msg.message"));
		this.tagSymbol = formatString(config.getString("tag.symbol"));
		this.tagKeyword = formatString(config.getString("tag.everyone.keyword"));
		this.noPerm = formatString(config.getString("tag.noPermission"));
		this.delayMsg = formatString(config.getString("tag.delay.message"));
		this.tagTime = config.getInt("tag.delay.time");
	}

	public String formatString(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public void saveConfig() {
		try {
			this.config.save(this.configf);
		} catch (IOException e) {
		}
	}
}
