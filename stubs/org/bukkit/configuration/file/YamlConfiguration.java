// Stand-in for Bukkit's YamlConfiguration: YAML read and written by snakeyaml, keys read as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@SuppressWarnings("unchecked")
	private YamlConfiguration(Object root) {
		super(root instanceof Map ? (Map<String, Object>) withTextKeys(root) : new LinkedHashMap<>());
	}

	private static Object withTextKeys(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), withTextKeys(child)));
		return map;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		// Malformed YAML throws from this overload here, whereas Bukkit logs the error and returns
		// an empty configuration.
		return new YamlConfiguration(new Yaml().load(reader));
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (FileNotFoundException e) {
		} catch (IOException | RuntimeException e) {
			Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
		}
		return new YamlConfiguration(null);
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}
}
