package f.b.w;

/**
 * Bridge: RxJava 2's Consumer under the name the app code uses.
 */
public interface e_2<T> extends io.reactivex.functions.Consumer<T> {
}
