// Stand-in for Bukkit's FileConfiguration: top-level keys read from and saved to a YAML file
// through SnakeYAML, with the header as "# " lines at the top. options() is the configuration
// itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;
	private boolean copyHeader = true;
	private String header;

	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (file.isFile()) {
			String text = Files.readString(file.toPath());
			StringBuilder header = new StringBuilder();
			for (String line : text.split("\n")) {
				if (!line.startsWith("#")) {
					break;
				}
				header.append(line.replaceFirst("^# ?", "")).append('\n');
			}
			config.header = header.length() > 0 ? header.toString() : null;
			Map<String, Object> values = new Yaml().load(text);
			if (values != null) {
				config.values.putAll(values);
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				values.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
		StringBuilder text = new StringBuilder();
		if (copyHeader && header != null) {
			for (String line : header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(options).dump(values));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/** The list under the key, or under its default while the key is not set; empty if neither is a list. */
	public List<String> getStringList(String path) {
		// The path is one literal top-level key, whereas Bukkit reads "a.b" as key b inside
		// section a.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		List<String> list = new ArrayList<String>();
		if (value instanceof List) {
			// Every item, null included, becomes text through String.valueOf, whereas Bukkit keeps
			// only strings and primitive wrappers.
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/**
	 * A null value is stored and saved as null, whereas Bukkit removes the key.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public void header(String header) {
		this.header = header;
	}

	public void copyHeader(boolean copyHeader) {
		this.copyHeader = copyHeader;
	}
}
