// Stand-in for the Minecraft server (Bukkit API), in a 1.11 server's package; also its plug-in
// manager and scheduler.
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final Timer timer = new Timer();

	// Each online player is "Name" or "Name=perm1,perm2".
	public CraftServer(String... players) {
		for (String arg : players) {
			String[] parts = arg.split("[=,]");
			this.players.put(parts[0].toLowerCase(), new Player(parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
		}
		Bukkit.setServer(this);
	}

	// Starts the plug-in, then takes a line an action: "Name: /label args" or "Name: chat".
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(args);
		server.loadPlugin(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.split(": ", 2);
			Player player = server.getPlayer(parts[0]);
			if (player == null || parts.length < 2) {
				System.out.println("No player: " + line);
			} else if (parts[1].startsWith("/")) {
				server.dispatchCommand(player, parts[1].substring(1));
			} else {
				System.out.println(server.chat(player, parts[1]));
			}
		}
		server.timer.cancel();
	}

	// Loads the plug-in of plugin.yml with the data folder pluginsFolder/<name>.
	public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString().toLowerCase(), new Command());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")), String.valueOf(description.get("version")));
		plugin.onEnable();
		return plugin;
	}

	// Returns the chat line that goes out.
	public synchronized String chat(Player player, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		// Handlers run in HashMap order and their EventHandler priority is ignored, unlike Bukkit,
		// which calls them by priority.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
		return "<" + player.getName() + "> " + event.getMessage();
	}

	public synchronized void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Returns the server itself rather than a separate PluginManager as in Bukkit.
	 */
	public CraftServer getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	// 20 ticks a second; the task runs in turn with the players' actions.
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (CraftServer.this) {
					task.run();
				}
			}
		}, delay * 50);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}
}
