package async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Represents an asynchronous operation.
 *
 */
public class Task<TResult> {

    /**
     * Handler for task errors that are never observed through {@code getError()}.
     */
    public interface UnobservedExceptionHandler {
        void onUnobservedException(Task<?> task, UnobservedTaskException ex);
    }

    /**
     * Volatile, so every thread reads the latest handler.
     */
    private static volatile UnobservedExceptionHandler unobservedExceptionHandler;
    private static final Executor defaultExecutor;
    private static Task<?> completedNullTask;
    private static Task<Boolean> trueTask;
    private static Task<Boolean> falseTask;

    static {
        // Must run before defaultExecutor reads the background executor.
        BoltsExecutors.ensureInitialized();
        defaultExecutor = BoltsExecutors.background();
        TaskInitializer.initialize();
        // Shared completed tasks that forResult hands out for null and Boolean values.
        completedNullTask = new Task<>(null);
        trueTask = new Task<>(Boolean.valueOf(true));
        falseTask = new Task<>(Boolean.valueOf(false));
        new Task<>(true);
    }

    /**
     * Every field below is read and written only while holding lock.
     */
    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private boolean errorObserved;
    private UnobservedErrorNotifier errorNotifier;
    /**
     * Continuations waiting for completion. This is set to null once they have run, and after that
     * nothing is added because isCompleted() is already true.
     */
    private List<TaskContinuation<TResult, Void>> continuations = new ArrayList<>();

    /*package*/ Task() {
    }

    /**
     * Internal constructor to initialize the task as already completed.
     */
    private Task(TResult result) {
        // Completes immediately; there are no continuations yet, so none run.
        trySetResult(result);
    }

    /**
     * Internal constructor to initialize the task as already completed.
     */
    private Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    /**
     * Creates a completed task with the given value.
     */
    public static <TResult> Task<TResult> forResult(
            TResult value) {
        // forResult(null) always returns the same instance, and so does each Boolean value.
        if (value == null) {
            return (Task<TResult>) completedNullTask;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? (Task<TResult>) trueTask : (Task<TResult>) falseTask;
        }
        TaskCompletionSource tcs = new TaskCompletionSource<>();
        tcs.trySetResult(value);
        return tcs.getTask();
    }

    /**
     * Creates a faulted task with the given error.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource tcs = new TaskCompletionSource<>();
        tcs.trySetError(error);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> call(final Callable<TResult> callable,
                                               Executor executor) {
        // Same as callWithCancellation with no token.
        return callWithCancellation(callable, executor, null);
    }


    public static <TResult> Task<TResult> callWithCancellation(
            final Callable<TResult> callable,
            Executor executor,
            final CancellationToken cancellationToken) {
        final TaskCompletionSource tcs = new TaskCompletionSource<>();
        try {
            // If the executor rejects the job, the failure comes back as a faulted task wrapped in
            // AggregateException instead of being thrown.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cancellationToken != null) {
                            cancellationToken.throwIfCancellationRequested();
                        }
                        tcs.trySetResult(callable.call());
                    } catch (CancellationException e) {
                        tcs.trySetCancelled();
                    } catch (Exception e) {
                        tcs.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.trySetError(new AggregateException(e));
        }
        return tcs.getTask();
    }

    /**
     * Gets the current, global unobserved exception handler.
     */
    public static UnobservedExceptionHandler
    getUnobservedExceptionHandler() {
        return unobservedExceptionHandler;
    }

    /**
     * Sets the global handler that hears of errors nobody read.
     */
    public static void setUnobservedExceptionHandler(UnobservedExceptionHandler eh) {
        unobservedExceptionHandler = eh;
    }

    /**
     * Callers already hold lock, and Java monitors are reentrant, so entering it again here does
     * not block.
     */
    private void runContinuations() {
        synchronized (lock) {
            for (TaskContinuation<TResult, Void> continuation : continuations) {
                try {
                    // Each stored continuation only hands its work to an executor, so user code
                    // runs inline here only if that executor runs it inline.
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions are wrapped so they can leave the loop; either kind
                    // reaches the thread that completed the task.
                    throw new RuntimeException(e);
                }
            }
            // Null marks that all continuations have run.
            continuations = null;
        }
    }

    /**
     * Creates a continuation that executes when the Task is completed.
     * <p/>
     * If the current task has already completed, the continuation is scheduled right away; otherwise,
     * it will be scheduled after the current task has completed.
     *
     * @param continuation The continuation to run when the Task is completed.
     * @param executor     The executor to use when running the continuation.
     * @return A Task that is completed after the current Task is completed and the continuation
     * has run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithCancellation(
            final TaskContinuation<TResult, TContinuationResult> continuation,
            final Executor executor,
            final CancellationToken cancellationToken) {
        boolean completed;
        final TaskCompletionSource tcs = new TaskCompletionSource<>();

        synchronized (lock) {
            // Checking and adding under one lock means a completion cannot fall between them and
            // leave the continuation unscheduled.
            completed = isCompleted();
            if (!completed) {
                continuations.add(new TaskContinuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, cancellationToken);
                        return null;
                    }
                });
            }
        }
        // Already complete, so it is scheduled directly, outside the lock.
        if (completed) {
            runContinuation(tcs, continuation, this, executor, cancellationToken);
        }
        return tcs.getTask();
    }

    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final TaskContinuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken cancellationToken) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cancellationToken != null) {
                            cancellationToken.throwIfCancellationRequested();
                        }
                        TContinuationResult result = continuation.then(task);
                        // The returned task ends with the continuation's value, or as cancelled or
                        // faulted through the catches below.
                        tcs.trySetResult(result);
                    } catch (CancellationException e) {
                        tcs.trySetCancelled();
                    } catch (Exception e) {
                        tcs.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.trySetError(new AggregateException(e));
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            TaskContinuation<TResult, TContinuationResult> continuation) {
        // Runs on the shared background executor with no cancellation token.
        return continueWithCancellation(continuation, defaultExecutor, null);
    }


    /**
     * Null while incomplete, and also when the task was cancelled or faulted.
     */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // Goes through getError(), so calling isFaulted() also marks any error as observed.
            return getError() != null;
        }
    }

    boolean trySetCancelled() {
        synchronized (lock) {
            // Only the first completion counts; later attempts return false and change nothing, as
            // in trySetResult and trySetError.
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
            // Wakes any thread waiting on lock.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    boolean trySetError(Exception error) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.error = error;
            // Reset before the continuations run; a continuation that calls getError() sets it to
            // true.
            this.errorObserved = false;
            lock.notifyAll();
            runContinuations();
            // A notifier is created only when no continuation read the error and a global handler
            // is set.
            if (!errorObserved && getUnobservedExceptionHandler() != null) {
                errorNotifier = new UnobservedErrorNotifier(this);
            }
            return true;
        }
    }

    /**
     * Retrieves the error for this {@code Task}.
     * <p/>
     * The returned error will be {@code null} if the {@code Task} has not yet been completed, or if the {@code Task} has completed
     * in a cancelled or successful state.
     *
     * @return The error for this {@code Task} if it completed due to an error; otherwise,
     * {@code null}.
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                // Reading the error marks it as observed, so the unobserved-error notifier is released.
                errorObserved = true;
                if (errorNotifier != null) {
                    errorNotifier.setObserved();
                    errorNotifier = null;
                }
            }
            return error;
        }
    }
}
