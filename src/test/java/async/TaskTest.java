/*
 * Checks Task's factories, its call and continuation paths, cancellation tokens and the
 * unobserved-error handler. An inline executor makes most results ready when the call returns, and
 * polling is used where the work runs elsewhere.
 */
package async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;

public class TaskTest {
    /**
     * Runs each command on the calling thread, so call() and continueWithCancellation() finish
     * before they return.
     */
    private static final Executor INLINE = Runnable::run;

    /**
     * Polls every 10 ms for up to 500 rounds, about five seconds, then fails if the task has still
     * not completed.
     */
    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isCompleted(); i++) {
            Thread.sleep(10);
        }
        assertTrue(task.isCompleted());
        return task;
    }

    @Test
    public void forResultAndForError() {
        // Results null, true and false are expected to come back as one shared task each, while
        // other values need only hold their result.
        assertSame(Task.forResult(null), Task.forResult(null));
        assertSame(Task.forResult(true), Task.forResult(true));
        assertSame(Task.forResult(false), Task.forResult(false));
        assertEquals(Boolean.FALSE, Task.forResult(false).getResult());
        assertEquals("x", Task.forResult("x").getResult());
        Exception error = new Exception("e");
        Task<String> faulted = Task.forError(error);
        assertTrue(faulted.isCompleted() && faulted.isFaulted());
        assertSame(error, faulted.getError());
    }

    @Test
    public void callEndsWithResultErrorCancellationOrRejection() {
        assertEquals("done", Task.call(() -> "done", INLINE).getResult());
        IllegalStateException failure = new IllegalStateException();
        assertSame(failure, Task.call(() -> { throw failure; }, INLINE).getError());
        Task<Object> cancelled = Task.call(() -> { throw new CancellationException(); }, INLINE);
        assertTrue(cancelled.isCancelled() && !cancelled.isFaulted());
        // An executor that refuses the work must fault the task with an AggregateException whose
        // cause is the refusal.
        Task<String> rejected = Task.call(() -> "never", command -> { throw new RejectedExecutionException(); });
        assertTrue(rejected.getError() instanceof AggregateException);
        assertTrue(rejected.getError().getCause() instanceof RejectedExecutionException);
    }

    @Test
    public void callAndContinuationHonourTheToken() {
        CancellationToken live = new CancellationToken();
        assertEquals("ran", Task.callWithCancellation(() -> "ran", INLINE, live).getResult());
        // With a live token the work runs normally; this continuation appends to the prior result.
        assertEquals("x!", Task.forResult("x").continueWithCancellation(task -> task.getResult() + "!", INLINE, live).getResult());
        CancellationToken cancelled = new CancellationToken();
        cancelled.cancel();
        List<String> ran = new CopyOnWriteArrayList<>();
        // A token cancelled beforehand must cancel the task without running its work, which the
        // empty list below confirms.
        Task<String> task = Task.callWithCancellation(() -> { ran.add("work"); return "ran"; }, INLINE, cancelled);
        assertTrue(task.isCompleted() && task.isCancelled());
        Task<String> next = Task.forResult("x").continueWithCancellation(t -> { ran.add("next"); return "y"; }, INLINE, cancelled);
        assertTrue(next.isCompleted() && next.isCancelled());
        assertTrue(ran.isEmpty());
    }

    @Test
    public void continueWithRunsAfterCompletion() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // continueWith takes no executor here, so results are read through await rather than
        // directly.
        Task<Integer> length = source.getTask().continueWith(task -> task.getResult().length());
        // The 50 ms pause gives a continuation that ran too early a chance to show up before the
        // check.
        Thread.sleep(50);
        assertFalse(length.isCompleted());
        source.trySetResult("four");
        assertEquals(Integer.valueOf(4), await(length).getResult());

        Task<String> now = Task.forResult("done").continueWith(task -> task.getResult() + "!");
        assertEquals("done!", await(now).getResult());
        Exception failure = new Exception("continuation");
        Task<Object> failed = Task.forResult("x").continueWith(task -> { throw failure; });
        assertSame(failure, await(failed).getError());
        // A continuation runs on a faulted task too, and can hand back that task's error as its
        // own result.
        Task<Exception> seen = Task.<String>forError(failure).continueWith(Task::getError);
        assertSame(failure, await(seen).getResult());
    }

    @Test
    public void onlyAnUnreadErrorReachesTheHandler() throws Exception {
        List<Throwable> reported = new CopyOnWriteArrayList<>();
        // The handler stores each report's cause, which is the original error wrapped in
        // UnobservedTaskException.
        Task.setUnobservedExceptionHandler((task, ex) -> reported.add(ex.getCause()));
        try {
            Exception read = new Exception("read");
            Exception unread = new Exception("unread");
            // Calling isFaulted counts as reading the error, so only the second task should be
            // reported.
            assertTrue(Task.forError(read).isFaulted());
            Task.forError(unread);
            // Garbage collection and finalization are forced repeatedly, up to 250 rounds of 20
            // ms, until the dropped task's notifier reports.
            for (int i = 0; i < 250 && reported.isEmpty(); i++) {
                System.gc();
                System.runFinalization();
                Thread.sleep(20);
            }
            // Extra passes give any second report, such as one for the read error, a chance to
            // arrive before the count is checked.
            for (int i = 0; i < 5; i++) {
                System.gc();
                System.runFinalization();
            }
            assertEquals(1, reported.size());
            assertSame(unread, reported.get(0));
        } finally {
            // Clearing the handler in finally keeps later tests from reporting into this list.
            Task.setUnobservedExceptionHandler(null);
        }
        assertNull(Task.getUnobservedExceptionHandler());
    }
}
