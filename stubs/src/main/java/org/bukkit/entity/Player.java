// Stand-in for Bukkit's Player: no permissions, offline once kicked.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private boolean online = true;

    public Player(String name) {
        super(name);
    }

    /**
     * Refuses every permission, unlike Bukkit.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    public boolean isOnline() {
        return online;
    }

    public void kickPlayer(String message) {
        online = false;
        sendMessage(message);
    }
}
