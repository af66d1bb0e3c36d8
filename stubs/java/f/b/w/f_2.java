package f.b.w;

/**
 * Bridge: RxJava 2's Function under the name the app code uses; a() is apply().
 */
public interface f_2<T, R> {
    R a(T item) throws Exception;
}
