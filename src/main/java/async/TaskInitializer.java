package async;

/**
 * Runs once, when Task is first loaded; the library needs no set-up beyond its executors.
 */
final class TaskInitializer {
    /**
     * Calling this again does nothing once the executors exist.
     */
    static void initialize() {
        BoltsExecutors.ensureInitialized();
    }
}
