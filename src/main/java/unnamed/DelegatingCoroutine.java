/*
 * A scoped coroutine that hands its completion to a wrapped continuation, either directly or
 * through that continuation's interceptor. It reports the wrapped continuation as its caller frame
 * when that continuation is a StackFrame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class DelegatingCoroutine extends JobCoroutine implements StackFrame {
    public final Continuation delegate;

    public DelegatingCoroutine(Continuation delegate, CoroutineContext context) {
        super(context, true);
        this.delegate = delegate;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final StackFrame getCallerFrame() {
        // Null ends the frame chain when the delegate carries no frame information.
        if (delegate instanceof StackFrame) {
            return (StackFrame) delegate;
        }
        return null;
    }

    @Override
    public void resumeCancellableWith(Object state) {
        // Goes through the delegate's interceptor, so the delegate resumes in its own context with
        // cancellation handling.
        CoroutineUtils.resumeCancellable(ResultWrapper.toResult(state), IntrinsicsKt.intercepted(this.delegate));
    }

    @Override
    public void resumeDirect(Object state) {
        // Resumes the delegate on the current thread, skipping interception.
        this.delegate.resumeWith(ResultWrapper.toResult(state));
    }
}
