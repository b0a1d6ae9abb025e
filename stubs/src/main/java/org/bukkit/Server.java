// Stand-in for a Bukkit server: loads the jar in plugins/, reads the README's console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final String version;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private Map<String, Map<String, String>> commands;
    private JavaPlugin plugin;

    public Server(String version) {
        this.version = version;
        Bukkit.server = this;
    }

    public String getVersion() {
        // Returns the bare constructor string; Bukkit's version text wraps the game version in
        // build details.
        return version;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayerExact(String name) {
        // Kicked players are never removed, so offline ones are returned too; Bukkit returns only
        // online players.
        return players.get(name);
    }

    public JavaPlugin load(File file, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.setEnabled(true);
        return plugin;
    }

    public Player join(String name) throws Exception {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerLoginEvent(player));
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only exact command names match; aliases and plugin.yml permissions are not applied as in
        // Bukkit.
        Map<String, String> command = commands.get(words[0]);
        if (command == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.get("usage").replace("<command>", words[0]));
        }
    }

    public void shutdown() {
        pluginManager.disablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.getProperty("server.version", "1.20.1"));
        File plugins = new File("plugins");
        server.load(plugins.listFiles((dir, name) -> name.endsWith(".jar"))[0], plugins);
        CommandSender console = new CommandSender("CONSOLE");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] parts = line.split(": ", 2);
            Player player = server.getPlayerExact(parts[0]);
            if (line.startsWith("join ")) {
                server.join(line.substring(5));
            } else if (player != null && player.isOnline() && parts.length == 2) {
                server.dispatch(player, parts[1]);
            } else {
                server.dispatch(console, line);
            }
        }
        server.shutdown();
    }
}
