package org.talnenex.easyfreezy;

/**
 * Turns '&' colour and format codes into Minecraft's '§' codes.
 */
public class ColorUtil {
    /**
     * Only 0-9, a-f, k-o and r after '&' convert; other '&' stay.
     */
    public static String color(String text) {
        return text.replaceAll("&([0-9a-fk-or])", "§$1");
    }
}
