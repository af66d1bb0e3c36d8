package async;

/**
 * Wraps the failure that kept a task's work from starting.
 */
public class AggregateException extends Exception {
    /**
     * The given exception becomes this exception's cause, unchanged.
     */
    public AggregateException(Exception cause) {
        super(cause);
    }
}
