/*
 * Checks three helpers under Robolectric: DelegatingCoroutine passes its block's return value or
 * exception to a caller continuation, waiting for open child jobs and resuming through the
 * caller's dispatcher; RestrictedSuspendContinuation accepts only the empty context; TraceHelper
 * begins and ends async trace sections seen through ShadowTrace.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    // A suspend function's continuation; it keeps what it is resumed with.
    static Continuation<Object> caller(CoroutineContext context, Object[] resumed) {
        return new ContinuationImpl(new Continuation<Object>() {
            public CoroutineContext getContext() { return context; }
            // The outer completion only supplies the context; the value invokeSuspend returns is
            // passed on to it and dropped.
            public void resumeWith(Object result) { }
        }) {
            // The raw result is stored, so a failure arrives as a Kotlin Result failure object
            // rather than a thrown exception, which is why the second case unwraps it with
            // throwOnFailure.
            protected Object invokeSuspend(Object result) { return resumed[0] = result; }
        };
    }

    @Test
    public void delegatingCoroutineHandsOnItsOutcome() {
        Object[] resumed = new Object[1];
        CoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        DelegatingCoroutine coroutine = new DelegatingCoroutine(caller(empty, resumed), empty);
        // UNDISPATCHED runs the block at once on this thread, and with no child job the assertion
        // below expects the caller to be resumed before start returns.
        coroutine.start(CoroutineStart.UNDISPATCHED, coroutine, (scope, continuation) -> "scarf");
        assertEquals("scarf", resumed[0]);
        coroutine = new DelegatingCoroutine(caller(empty, resumed), empty);
        coroutine.start(CoroutineStart.UNDISPATCHED, coroutine, (scope, continuation) -> { throw new IllegalStateException("torn"); });
        assertThrows("torn", IllegalStateException.class, () -> ResultKt.throwOnFailure(resumed[0]));
        // Finishing after its child, the coroutine resumes the caller through the caller's dispatcher.
        List<Runnable> dispatched = new ArrayList<>();
        // A dispatcher over an executor that only queues tasks, so the test decides when the
        // caller is resumed.
        CoroutineContext context = ExecutorsKt.from(dispatched::add);
        coroutine = new DelegatingCoroutine(caller(context, resumed), context);
        // A child job of the coroutine keeps it from completing when the block returns "hat".
        CompletableJob child = JobKt.Job(coroutine);
        coroutine.start(CoroutineStart.UNDISPATCHED, coroutine, (scope, continuation) -> "hat");
        child.complete();
        // Completing the child lets the coroutine finish, which queues exactly one resume task on
        // the dispatcher instead of running it.
        assertEquals(1, dispatched.size());
        dispatched.get(0).run();
        assertEquals("hat", resumed[0]);
    }

    static class Restricted extends RestrictedSuspendContinuation {
        Restricted(CoroutineContext context) { super(caller(context, new Object[1])); }
        protected Object invokeSuspend(Object result) { return result; }
    }

    @Test
    public void restrictedSuspensionTakesOnlyTheEmptyContext() {
        // Job(null) gives a non-empty context, so construction must fail with this message.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> new Restricted(JobKt.Job(null)));
        assertEquals("Coroutines with restricted suspension must have EmptyCoroutineContext", refused.getMessage());
        assertSame(EmptyCoroutineContext.INSTANCE, new Restricted(EmptyCoroutineContext.INSTANCE).getContext());
    }

    @Test
    public void traceSectionsBeginAndEnd() {
        ShadowTrace.setEnabled(true);
        assertTrue(TraceHelper.isTracing());
        // Name and cookie 7 together identify the section, so the end call repeats both to close
        // it and move it from the current to the previous sections.
        TraceHelper.beginAsyncTrace("outfits", 7);
        assertEquals(1, ShadowTrace.getCurrentAsyncSections().size());
        TraceHelper.endAsyncTrace("outfits", 7);
        assertTrue(ShadowTrace.getCurrentAsyncSections().isEmpty());
        assertEquals(1, ShadowTrace.getPreviousAsyncSections().size());
    }
}
