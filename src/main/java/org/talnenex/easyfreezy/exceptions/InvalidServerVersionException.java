package org.talnenex.easyfreezy.exceptions;

/**
 * Checked exception thrown when the server version check fails, caught in onEnable to disable the
 * plugin.
 */
public class InvalidServerVersionException extends Exception {
    public InvalidServerVersionException(String message) {
        super(message);
    }
}
