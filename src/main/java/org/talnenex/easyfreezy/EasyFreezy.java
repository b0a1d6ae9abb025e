package org.talnenex.easyfreezy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.talnenex.easyfreezy.exceptions.InvalidServerVersionException;

/**
 * Bukkit plugin that keeps a persisted set of frozen player names and refuses their logins; it
 * registers itself as its own listener.
 */
public class EasyFreezy extends JavaPlugin implements Listener {

    private FileConfiguration playerListConfig;
    private File playerListFile;
    /**
     * Names are matched ignoring case, as Bukkit finds players: freezing "steve" blocks "Steve".
     */
    private Set<String> frozenPlayers;

    @Override
    public void onEnable() {
        // Any startup failure disables the plugin, so it never runs with an unloaded frozen set.
        try {
            checkServerVersion();
            saveDefaultConfig();
            loadPlayerList();
            getServer().getPluginManager().registerEvents(this, this);
            getLogger().info("EasyFreezy enabled!");
        } catch (InvalidServerVersionException e) {
            getLogger().severe(e.getMessage());
            Bukkit.getPluginManager().disablePlugin(this);
        } catch (Exception e) {
            getLogger().severe("Произошла неожиданная ошибка при запуске плагина:");
            e.printStackTrace();
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("EasyFreezy disabled.");
    }

    private void checkServerVersion() throws InvalidServerVersionException {
        String serverVersion = getServer().getVersion();
        // Substring check: any version string containing "1.20" passes, including 1.20.4, not only
        // 1.20.1.
        if (!serverVersion.contains("1.20")) {
            throw new InvalidServerVersionException("Плагин не смог запуститься из-за недопустимой версии сервера. Требуется версия 1.20.1.");
        }
    }

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        String playerName = event.getPlayer().getName();
        // Login is refused before the player joins, so a frozen player never enters the world.
        if (frozenPlayers.contains(playerName)) {
            // The stored set keeps no record of who froze a player, so a fixed label is shown at
            // login.
            String freezer = "администратор";
            String kickMessage = ColorUtil.color(getConfig().getString("messages.freeze-message").replace("{freezer}", freezer));
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, kickMessage);
            getLogger().info("Игрок " + playerName + " пытался зайти на сервер, но его аккаунт заморожен.");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("easyf")) {
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                sender.sendMessage(ColorUtil.color(getConfig().getString("messages.help-message")));
                return true;
            }

            // Needs exactly two arguments; "freeze" with none or extra falls through and returns
            // false, so Bukkit shows the usage text.
            if (args[0].equalsIgnoreCase("freeze") && args.length == 2) {
                if (!sender.hasPermission("easyfreezy.freeze")) {
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.no-permission")));
                    return true;
                }
                String playerName = args[1];
                String freezerName = sender.getName();
                // Set.add returns false for a name already present, which selects the
                // already-frozen reply without a write.
                if (frozenPlayers.add(playerName)) {
                    // Saved before kicking, so the freeze persists even if the kick or messaging
                    // fails.
                    savePlayerList();
                    Player targetPlayer = Bukkit.getPlayerExact(playerName);
                    // getPlayerExact returns null for offline or non-matching names; such players
                    // are blocked at their next login.
                    if (targetPlayer != null && targetPlayer.isOnline()) {
                        String kickMessage = ColorUtil.color(getConfig().getString("messages.freeze-message").replace("{freezer}", freezerName));
                        targetPlayer.kickPlayer(kickMessage);
                    }
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.freeze-success").replace("{player}", playerName)));
                    getLogger().info("Игрок " + playerName + " был заморожен и кикнут с сервера " + freezerName + ".");
                } else {
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.already-frozen").replace("{player}", playerName)));
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("unfreeze") && args.length == 2) {
                if (!sender.hasPermission("easyfreezy.unfreeze")) {
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.no-permission")));
                    return true;
                }
                String playerName = args[1];
                // remove returns false when the name is absent, so nothing is written in that
                // case.
                if (frozenPlayers.remove(playerName)) {
                    savePlayerList();
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.unfreeze-success").replace("{player}", playerName)));
                    getLogger().info("Игрок " + playerName + " был разморожен.");
                } else {
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.not-frozen").replace("{player}", playerName)));
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("easyfreezy.reload")) {
                    sender.sendMessage(ColorUtil.color(getConfig().getString("messages.no-permission")));
                    return true;
                }
                reloadConfig();
                // Rebuilds the set from disk, discarding any in-memory changes that failed to
                // save.
                loadPlayerList(); // Также перезагружаем список игроков
                sender.sendMessage(ColorUtil.color(getConfig().getString("messages.reload-message")));
                getLogger().info("Конфигурация и список замороженных игроков перезагружены.");
                return true;
            }
        }
        return false;
    }

    private void loadPlayerList() {
        playerListFile = new File(getDataFolder(), "playerlist.yml");
        // On first run the bundled default file is copied out, after creating the data folder it
        // lives in.
        if (!playerListFile.exists()) {
            playerListFile.getParentFile().mkdirs();
            saveResource("playerlist.yml", false);
        }

        playerListConfig = YamlConfiguration.loadConfiguration(playerListFile);
        // A missing key yields an empty list, giving an empty frozen set.
        frozenPlayers = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        frozenPlayers.addAll(playerListConfig.getStringList("frozen-players"));
    }

    private void savePlayerList() {
        // Replaces the whole list with the current set; names in the file are sorted.
        playerListConfig.set("frozen-players", new ArrayList<>(frozenPlayers));
        try {
            playerListConfig.save(playerListFile);
        } catch (IOException e) {
            getLogger().severe("Не удалось сохранить список замороженных игроков.");
            e.printStackTrace();
        }
    }
}
