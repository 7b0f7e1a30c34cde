// Stand-in for the Minecraft server (Bukkit API). The plug-in's description is folded in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;

public abstract class JavaPlugin {

	private File dataFolder;
	private String version;

	// Set by the server from plugin.yml.
	public void init(File dataFolder, String version) {
		this.dataFolder = dataFolder;
		this.version = version;
	}

	public void onEnable() {
	}

	public void reloadConfig() {
	}

	public CraftServer getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return getServer().getCommand(name);
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public JavaPlugin getDescription() {
		return this;
	}

	public String getVersion() {
		return version;
	}

	// Copies a resource to the data folder; an existing file is kept unless replace is set.
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		if (replace || !out.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
				out.getParentFile().mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
