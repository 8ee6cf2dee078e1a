// Stands in for the Minecraft server's API (Bukkit 1.8): loads plug-ins from their plugin.yml, each with its
// own class loader, passes events to their handlers and commands to the plug-in that declares them.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commandPlugins = new HashMap<String, JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads the plug-in jar (or classes folder) from its plugin.yml, then enables it. */
	@SuppressWarnings("unchecked")
	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionUrl = loader.findResource("plugin.yml");
		if (descriptionUrl == null) {
			throw new IllegalArgumentException(file + " holds no plugin.yml");
		}
		Map<String, Object> description;
		try (InputStream in = descriptionUrl.openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = Class.forName(String.valueOf(description.get("main")), true, loader)
				.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(server.getPluginsFolder(), name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				Command command = new Command(entry.getKey());
				List<String> labels = new ArrayList<String>(Arrays.asList(entry.getKey()));
				Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
				if (aliases instanceof List) {
					labels.addAll((List<String>) aliases);
				} else if (aliases != null) {
					labels.add(aliases.toString());
				}
				for (String label : labels) {
					commandPlugins.put(label.toLowerCase(), plugin);
					commands.put(label.toLowerCase(), command);
				}
			}
		}
		plugins.add(plugin);
		server.getLogger().info("Enabling " + name + " v" + description.get("version"));
		// Enables at once, whereas Bukkit's loadPlugin only loads and enabling is a separate step.
		plugin.onEnable();
		return plugin;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/** Keeps every @EventHandler method of the listener, in the order they are registered. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// Ignores the annotation's priority and ignoreCancelled, whereas Bukkit orders
			// handlers by priority and can skip cancelled events.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(listener, method, plugin));
			}
		}
	}

	/** Calls each handler whose parameter type the event is an instance of; one that throws is logged. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
						+ handler.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs "label args" for the sender: onCommand of the plug-in declaring that name or alias. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0];
		JavaPlugin plugin = commandPlugins.get(label.toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			// Checks no declared permission and sends no usage when onCommand returns false,
			// whereas Bukkit does both.
			return plugin.onCommand(sender, commands.get(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + plugin.getName(), e);
			return false;
		}
	}

	/** onDisable of each plug-in, the last loaded first. */
	public void disablePlugins() {
		for (int i = plugins.size() - 1; i >= 0; i--) {
			try {
				plugins.get(i).onDisable();
			} catch (Throwable e) {
				server.getLogger().log(Level.SEVERE, "Error disabling " + plugins.get(i).getName(), e);
			}
		}
	}
}
