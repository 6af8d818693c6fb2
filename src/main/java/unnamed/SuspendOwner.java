/*
 * Handles a value with the calling coroutine's continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendOwner {
    Object handle(Object value, Continuation continuation);
}
