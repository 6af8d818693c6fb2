package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

// Hands its final state on: dispatched when it completes later, directly when it completes in place.
public abstract class JobCoroutine extends AbstractCoroutine<Object> {
    public JobCoroutine(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    public abstract void resumeCancellableWith(Object state);

    public abstract void resumeDirect(Object state);

    @Override
    protected void afterCompletion(Object state) {
        resumeCancellableWith(state);
    }

    @Override
    protected void afterResume(Object state) {
        resumeDirect(state);
    }
}
