/*
 * Static wrappers over android.os.Trace. An async section is ended by calling endAsyncTrace with
 * the same name and cookie that began it.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceHelper {
    public static void beginAsyncTrace(String sectionName, int cookie) {
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncTrace(String sectionName, int cookie) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
