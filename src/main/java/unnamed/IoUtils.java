package unnamed;

import java.io.Closeable;

/**
 * Sets the light appearance of the system bars; closeFinally closes a stream after a failure.
 */
public abstract class IoUtils {
    // Closes the stream; a failure to close is kept on the failure that is already propagating.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);
}
