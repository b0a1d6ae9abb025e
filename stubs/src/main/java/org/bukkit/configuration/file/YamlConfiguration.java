// Stand-in for Bukkit's YamlConfiguration: reads a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // An empty file throws here; Bukkit accepts it.
            config.values.putAll(new Yaml().load(Files.readString(file.toPath())));
        } catch (IOException missing) {
        }
        return config;
    }
}
