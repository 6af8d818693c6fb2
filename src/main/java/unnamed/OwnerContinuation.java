/*
 * State holder for a suspended SuspendOwner.handle call. invokeSuspend records the resumed value,
 * flags label and re-enters handle with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendOwner owner;

    public OwnerContinuation(SuspendOwner suspendOwner, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption, while the lower bits keep the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
