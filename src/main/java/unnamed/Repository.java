/*
 * Takes a value and the calling coroutine's continuation and returns an Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Repository {
    Object execute(Object value, Continuation continuation);
}
