package j;

import java.util.concurrent.Callable;

/**
 * A prepared request: u() runs it on the calling thread and returns the answer.
 */
public class b_2<T> {
    private final Callable<T> request;

    b_2(Callable<T> request) {
        this.request = request;
    }

    public r<T> u() throws Exception {
        return new r<>(request.call());
    }
}
