package d.e.a;

/**
 * Replacement of the file download library's listener; a_2 calls it on the main thread.
 */
public abstract class i_2 {
    /** pending */
    protected abstract void b(a_2 task, int soFarBytes, int totalBytes);

    /** connected */
    protected void a(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    /** progress */
    protected abstract void c(a_2 task, int soFarBytes, int totalBytes);

    /** blockComplete */
    protected void a(a_2 task) {
    }

    /** completed */
    protected abstract void b(a_2 task);

    /** paused */
    protected abstract void a(a_2 task, int soFarBytes, int totalBytes);

    /** error */
    protected abstract void a(a_2 task, Throwable e);

    /** retry */
    protected void a(a_2 task, Throwable e, int retryingTimes, int soFarBytes) {
    }

    /** started */
    protected void c(a_2 task) {
    }

    /** warn */
    protected abstract void d(a_2 task);
}
