package f.b;

import f.b.u.b_2;

/**
 * Bridge: RxJava 2's Observer under the name the app code uses.
 */
public interface p<T> {
    void a(b_2 disposable);

    void a(T item);

    void a(Throwable error);

    void a();
}
