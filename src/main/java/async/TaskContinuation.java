package async;

/**
 * Work that runs once a task has completed, with that task.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {
    /**
     * Implementations may throw any checked Exception, not only runtime ones.
     */
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
