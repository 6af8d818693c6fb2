package unnamed;

import android.os.Trace;

public abstract class TraceHelper {
    /**
     * An end call closes the section only with the same name and cookie as its begin call.
     */
    public static void beginAsyncTrace(String str, int i) {
        Trace.beginAsyncSection(str, i);
    }

    public static void endAsyncTrace(String str, int i) {
        Trace.endAsyncSection(str, i);
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
