package j;

/**
 * Thrown for an answer whose HTTP status is not 2xx.
 */
public class i_2 extends RuntimeException {
    public i_2(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
