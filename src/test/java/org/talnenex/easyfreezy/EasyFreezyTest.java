/*
 * Runs the plugin end to end on a stub server, loaded from target/classes before each test with a
 * server version of 1.20.1 and its data under a temporary folder. Console replies are appended to
 * one list, and run returns the newest. The tests cover the shipped files, the version gate, help
 * and usage, freeze and unfreeze, reload, refused logins, persistence across a restart and
 * permission denial.
 */
package org.talnenex.easyfreezy;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EasyFreezyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The console and the player in the permission test both add to this list; run returns only
     * the newest entry, so the command it sends must reply.
     */
    private final List<String> replies = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE") {
        @Override
        public void sendMessage(String message) {
            replies.add(message);
        }
    };
    private Server server;

    @Before
    public void start() throws Exception {
        assertTrue(start("1.20.1"));
    }

    /**
     * Each call makes a new Server and repoints the static Bukkit server to it; data assumes the
     * plugin's name is EasyFreezy.
     */
    private boolean start(String version) throws Exception {
        server = new Server(version);
        return server.load(new File("target/classes"), folder.getRoot()).isEnabled();
    }

    private String run(String line) {
        server.dispatch(console, line);
        return replies.get(replies.size() - 1);
    }

    private Path data(String name) {
        return folder.getRoot().toPath().resolve("EasyFreezy/" + name);
    }

    @Test
    public void enableCopiesConfigAndPlayerList() {
        assertTrue(Files.exists(data("config.yml")) && Files.exists(data("playerlist.yml")));
    }

    @Test
    public void otherVersionDisablesThePlugin() throws Exception {
        assertFalse(start("1.19.4"));
    }

    @Test
    public void help() {
        assertEquals("§e/easyf freeze|unfreeze <ник>, reload", run("easyf"));
        assertEquals(replies.get(0), run("easyf help"));
    }

    @Test
    public void freezeSavesAndKicksOnlinePlayer() throws Exception {
        Player steve = server.join("Steve");
        assertEquals("§aSteve заморожен.", run("easyf freeze Steve"));
        assertFalse(steve.isOnline());
        assertEquals("§cSteve уже заморожен.", run("easyf freeze Steve"));
    }

    @Test
    public void unfreezeSaves() throws Exception {
        run("easyf freeze Steve");
        assertEquals("§aSteve разморожен.", run("easyf unfreeze Steve"));
        assertFalse(Files.readString(data("playerlist.yml")).contains("Steve"));
        assertEquals("§cSteve не заморожен.", run("easyf unfreeze Steve"));
    }

    @Test
    public void reloadRereadsConfigAndPlayerList() throws Exception {
        // These files are written after setup, so only reload can read them; the already-frozen
        // text is just the placeholder, so the reply Steve proves both the substitution and the
        // reread list.
        Files.writeString(data("config.yml"), "messages: {reload-message: ok, already-frozen: '{player}'}");
        Files.writeString(data("playerlist.yml"), "frozen-players: [Steve]");
        assertEquals("ok", run("easyf reload"));
        assertEquals("Steve", run("easyf freeze Steve"));
    }

    @Test
    public void frozenLoginIsRefused() throws Exception {
        // Steve is frozen in lower case yet refused at login, so the check ignores case.
        run("easyf freeze steve");
        assertFalse(server.join("Steve").isOnline());
        assertTrue(server.join("Alex").isOnline());
    }

    @Test
    public void frozenSetSurvivesRestart() throws Exception {
        run("easyf freeze Steve");
        // The new server shares the temporary folder, so the refusal must come from the saved
        // player list.
        server.shutdown();
        start();
        assertFalse(server.join("Steve").isOnline());
    }

    @Test
    public void playerWithoutPermissionAndWrongArgumentsAreRefused() {
        server.dispatch(new Player("Alex") {
            @Override
            public void sendMessage(String message) {
                replies.add(message);
            }
        }, "easyf freeze Steve");
        assertEquals("§cНет прав.", replies.get(0));
        assertEquals("/easyf [freeze|unfreeze <ник>|reload]", run("easyf freeze"));
    }
}
