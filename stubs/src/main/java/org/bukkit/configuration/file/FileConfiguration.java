// Stand-in for Bukkit's FileConfiguration: YAML values by path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final Map<String, Object> values = new HashMap<>();

    public String getString(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = ((Map<?, ?>) value).get(key);
        }
        return (String) value;
    }

    public List<String> getStringList(String path) {
        // Reads the path as one flat key here, not through nested sections like Bukkit.
        return (List<String>) values.getOrDefault(path, List.of());
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
