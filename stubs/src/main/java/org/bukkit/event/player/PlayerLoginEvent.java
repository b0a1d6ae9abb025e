// Stand-in for Bukkit's PlayerLoginEvent: a refused login kicks the player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
    public enum Result { KICK_OTHER }

    private final Player player;

    public PlayerLoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Kicks at once, unlike Bukkit.
     */
    public void disallow(Result result, String message) {
        player.kickPlayer(message);
    }
}
