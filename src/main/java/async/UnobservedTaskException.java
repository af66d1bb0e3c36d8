package async;

/**
 * The error of a task that nobody read before the task was dropped.
 */
public class UnobservedTaskException extends RuntimeException {
    /**
     * Takes any Throwable; the notifier passes the dropped task's error.
     */
    public UnobservedTaskException(Throwable cause) {
        super(cause);
    }
}
