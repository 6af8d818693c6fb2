/*
 * reportError never returns normally: it throws IllegalArgumentException carrying the message.
 */
package unnamed;

public final class Logger {
    public static void reportError(String message) {
        throw new IllegalArgumentException(message);
    }
}
