package async;

/**
 * The producer side of a Task: completes it with a result, an error or a cancellation.
 */
public class TaskCompletionSource<TResult> {
    /**
     * All three setters forward to this single task, which getTask() always returns.
     */
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean trySetError(Exception error) {
        return task.trySetError(error);
    }

    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }
}
