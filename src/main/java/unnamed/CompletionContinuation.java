/*
 * Continuation object for Repository.execute: it holds the spilled locals, the resumed result and
 * the state label while execute is suspended.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompletionContinuation extends ContinuationImpl {
    public Object spilledValue;
    public PendingItem spilledItem;
    public Object result;
    public int label;
    public final Repository owner;

    public CompletionContinuation(Repository repository, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit lets execute tell this resumption from a fresh call, while the
        // lower bits keep the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
