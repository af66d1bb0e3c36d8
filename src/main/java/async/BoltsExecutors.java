/*
 * Holds one cached thread pool shared by all tasks, made lazily on first need; background()
 * returns null until ensureInitialized() has run.
 */
package async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors the tasks run on.
 */
final class BoltsExecutors {
    private static ExecutorService background;

    static synchronized void ensureInitialized() {
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
    }

    static synchronized ExecutorService background() {
        return background;
    }
}
