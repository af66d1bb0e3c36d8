package f.b;

/**
 * Bridge: RxJava 2's ObservableSource under the name the app code uses.
 */
public interface n<T> extends io.reactivex.ObservableSource<T> {
}
