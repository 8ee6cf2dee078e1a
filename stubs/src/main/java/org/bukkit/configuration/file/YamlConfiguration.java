// Stands in for the Minecraft server's API (Bukkit 1.8): a configuration kept as a YAML file, read and
// written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's settings; a missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				Object loaded = new Yaml().load(in);
				if (loaded instanceof Map) {
					copy((Map<?, ?>) loaded, config.values);
				}
			} catch (Exception e) {
				Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	private static void copy(Map<?, ?> from, Map<String, Object> into) {
		for (Map.Entry<?, ?> entry : from.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				Map<String, Object> child = new LinkedHashMap<String, Object>();
				copy((Map<?, ?>) value, child);
				value = child;
			}
			into.put(String.valueOf(entry.getKey()), value);
		}
	}

	@Override
	protected String saveToString(Map<String, Object> map) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return map.isEmpty() ? "" : new Yaml(options).dump(map);
	}
}
