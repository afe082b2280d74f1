package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for CraftBukkit's server: loads the plug-in jars in plugins/ and reads console lines
 * (join, set, NAME /command, /command, click, stop; see README.md), printing what comes back.
 */
public class CraftServer implements Server {
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, CraftPlayer> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public CraftServer(File folder) {
		pluginsFolder = new File(folder, "plugins");
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."));
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		server.stop();
	}

	/** Loads a plug-in jar (or classes folder): reads its plugin.yml, constructs its main class and enables it. */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).newInstance();
		plugin.init(description, pluginsFolder);
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString(), new Command(name.toString(),
					description.getString("commands." + name + ".usage"), (CommandExecutor) plugin));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line. */
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join"))
			players.put(words[1].toLowerCase(), new CraftPlayer(words[1], Arrays.asList(words).subList(2, words.length)));
		else if (words[0].equals("set"))
			getPlayer(words[1]).set(words[2], words[3]);
		else if (words[0].equals("click")) {
			CraftPlayer player = getPlayer(words[1]);
			if (player.getOpenInventory() == null) {
				System.out.println(player.getName() + " has no inventory open");
				return;
			}
			InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]));
			pluginManager.callEvent(event);
			System.out.println(player.getName() + " click " + words[2] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
		} else if (words[0].startsWith("/"))
			dispatch(console, words, 0);
		else if (words.length > 1 && words[1].startsWith("/"))
			dispatch(getPlayer(words[0]), words, 1);
		else
			System.out.println("Unknown console line: " + line);
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// Bukkit checks a permission set for the command in plugin.yml before calling the
		// executor, and sends the usage line by line; here neither is done.
		Command command = commands.get(label.toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command: " + label);
		else if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", label));
	}

	public void stop() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * The owner is ignored here, whereas Bukkit makes it the inventory's holder.
	 */
	public Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(size, title);
	}

	/**
	 * Only an exact name with case ignored matches here; Bukkit's getPlayer also accepts a
	 * unique-enough name prefix.
	 */
	public CraftPlayer getPlayer(String name) {
		return players.get(name.toLowerCase());
	}
}
