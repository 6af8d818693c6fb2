package unnamed;

import kotlin.coroutines.Continuation;

public abstract class RestrictedSuspendContinuation extends ContinuationFrame {
    public RestrictedSuspendContinuation(Continuation continuation) {
        super(continuation);
        // Restricted suspension runs only with the empty context; any other context is reported,
        // and the constructor then throws.
        if (continuation.getContext() != EmptyContext.instance) {
            Logger.reportError("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public ExecutionContext getContext() {
        return EmptyContext.instance;
    }
}
