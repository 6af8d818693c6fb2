/*
 * Resumes a Kotlin continuation with a result through the coroutine library's cancellable
 * dispatch.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineUtils {
    public static void resumeCancellable(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result);
    }
}
