package unnamed;

import java.io.Closeable;

public final class IoUtils {
    // Closes the stream; a failure to close is kept on the failure that is already propagating.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
