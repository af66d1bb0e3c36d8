package j;

/**
 * A successful answer; a() is its parsed body.
 */
public class r<T> {
    private final T body;

    r(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
