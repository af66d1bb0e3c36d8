package async;

import java.util.concurrent.CancellationException;

/**
 * Tells running work that its result is no longer wanted.
 */
public class CancellationToken {
    /**
     * Volatile so a cancel() on one thread is seen by work checking on another.
     */
    private volatile boolean cancellationRequested;

    public void cancel() {
        cancellationRequested = true;
    }

    public void throwIfCancellationRequested() throws CancellationException {
        if (cancellationRequested) {
            throw new CancellationException();
        }
    }
}
