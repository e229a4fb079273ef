// Stand-in for a Minecraft server, which is not rebuilt here: it loads the plugin jars named on the
// command line into one class loader, enables them, and reads commands from standard input, one a
// line, printing what happens. The world "world" exists, and one player, "Player", stands in it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private static final Server server = new Server();
	private static final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	// The commands of each plugin's plugin.yml, by lower-case plugin name, for help.
	private static final Map<String, Map<String, Map<String, Object>>> pluginCommands = new HashMap<String, Map<String, Map<String, Object>>>();
	private static Location location;
	private static boolean op;

	private static final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message.replaceAll("\u00a7.", ""));
		}
	};

	private static final Player player = new Player() {
		public boolean hasPermission(String permission) {
			// Every permission is answered by the op flag alone, whereas Bukkit also weighs the
			// permission's declared default and any attachments.
			return op;
		}

		public void sendMessage(String message) {
			System.out.println("[to Player] " + message.replaceAll("\u00a7.", ""));
		}

		public Location getLocation() {
			return location;
		}
	};

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		server.worlds.put("world", new World("world"));
		location = new Location(server.getWorld("world"), 0, 64, 0);
		URL[] urls = new URL[args.length];
		for (int i = 0; i < args.length; i++) {
			urls[i] = new File(args[i]).toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, StandInServer.class.getClassLoader());
		for (String jarName : args) {
			Map<String, Object> description;
			try (JarFile jar = new JarFile(jarName)) {
				description = new Yaml().load(jar.getInputStream(jar.getEntry("plugin.yml")));
			}
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(name, server, new File("plugins", name));
			Map<String, Map<String, Object>> commandDescriptions = (Map<String, Map<String, Object>>) description.get("commands");
			for (String command : commandDescriptions.keySet()) {
				commands.put(command, new PluginCommand());
				plugin.commands.put(command, commands.get(command));
			}
			pluginCommands.put(name.toLowerCase(), commandDescriptions);
			server.getPluginManager().plugins.put(name, plugin);
			System.out.println("Enabling " + name);
			// Each plugin is enabled right after it loads, in command-line order, whereas Bukkit
			// loads all plugins first and then enables them in the order of their declared
			// dependencies.
			plugin.onEnable();
		}
		System.out.println("Ready. A line starting with / is typed by Player; server commands: tp <x> <y> <z> [world], op, deop,"
				+ " unload <x> <z> [world], chunks [world], loadworld <name>, unloadworld <name>, help <plugin>, stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				run(line.trim());
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("Cannot run \"" + line + "\": " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		System.out.println("Stopping");
	}

	private static void run(String line) throws Exception {
		CommandSender sender = line.startsWith("/") ? player : console;
		String[] words = (sender == player ? line.substring(1) : line).split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		// Names match exactly and have no aliases, whereas Bukkit looks commands up in lower case
		// and by alias.
		PluginCommand command = commands.get(words[0]);
		if (command != null) {
			// The executor runs without the permission check from plugin.yml, and a false result
			// is ignored, where Bukkit would send the command's usage text. A command whose
			// executor was never set throws here, whereas Bukkit's default executor is the owning
			// plugin.
			command.getExecutor().onCommand(sender, command, words[0], args);
			return;
		}
		switch (sender == player ? "" : words[0]) {
		case "tp":
			location = new Location(world(args.length > 3 ? args[3] : "world"), Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
			System.out.println("Player is now at " + args[0] + " " + args[1] + " " + args[2] + " in " + location.getWorld().getName());
			break;
		case "op":
		case "deop":
			op = words[0].equals("op");
			System.out.println(op ? "Player is op" : "Player is not op");
			break;
		case "unload": {
			World world = world(args.length > 2 ? args[2] : "world");
			int x = Integer.parseInt(args[0]);
			int z = Integer.parseInt(args[1]);
			String chunk = "chunk " + x + "," + z + " in " + world.getName();
			if (!world.loadedChunks.contains(x + "," + z)) {
				System.out.println("The " + chunk + " is not loaded");
			} else if (fire(new ChunkUnloadEvent(new Chunk(world, x, z))).isCancelled()) {
				System.out.println("Unloading the " + chunk + " was cancelled");
			} else {
				world.loadedChunks.remove(x + "," + z);
				System.out.println("Unloaded the " + chunk);
			}
			break;
		}
		case "chunks": {
			World world = world(args.length > 0 ? args[0] : "world");
			System.out.println("Loaded chunks in " + world.getName() + ": " + String.join(" ", world.loadedChunks));
			break;
		}
		case "loadworld":
			server.worlds.putIfAbsent(args[0], new World(args[0]));
			fire(new WorldLoadEvent());
			System.out.println("Loaded the world " + args[0]);
			break;
		case "unloadworld":
			if (fire(new WorldUnloadEvent(world(args[0]))).isCancelled()) {
				System.out.println("Unloading the world " + args[0] + " was cancelled");
			} else {
				server.worlds.remove(args[0]);
				System.out.println("Unloaded the world " + args[0]);
			}
			break;
		case "help":
			Map<String, Map<String, Object>> commandDescriptions = pluginCommands.get(args[0].toLowerCase());
			if (commandDescriptions == null) {
				System.out.println("There is no plugin named " + args[0]);
				break;
			}
			for (Map.Entry<String, Map<String, Object>> entry : commandDescriptions.entrySet()) {
				System.out.println("/" + entry.getKey() + ": " + entry.getValue().get("description"));
			}
			break;
		default:
			System.out.println("Unknown command: " + line);
		}
	}

	private static World world(String name) {
		if (server.getWorld(name) == null) {
			throw new IllegalArgumentException("There is no world named " + name);
		}
		return server.getWorld(name);
	}

	private static Event fire(Event event) throws ReflectiveOperationException {
		server.getPluginManager().callEvent(event);
		return event;
	}
}
