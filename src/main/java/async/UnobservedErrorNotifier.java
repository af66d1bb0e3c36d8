package async;

/**
 * Made for a task whose error nobody read: if the task is dropped still unobserved, the global
 * handler hears of it.
 */
class UnobservedErrorNotifier {
    private Task<?> task;

    UnobservedErrorNotifier(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        // Reports only if setObserved() has not cleared the task and a handler is set;
        // super.finalize() runs either way.
        try {
            Task<?> faulted = this.task;
            Task.UnobservedExceptionHandler handler = Task.getUnobservedExceptionHandler();
            if (faulted != null && handler != null) {
                handler.onUnobservedException(faulted, new UnobservedTaskException(faulted.getError()));
            }
        } finally {
            super.finalize();
        }
    }

    void setObserved() {
        // Clearing the reference is the only thing that stops the report.
        task = null;
    }
}
