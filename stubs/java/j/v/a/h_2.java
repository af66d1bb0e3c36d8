package j.v.a;

/**
 * Replacement of the HTTP client's Rx call adapter: lets service methods return an Observable.
 */
public class h_2 {
    public static h_2 a() {
        return new h_2();
    }
}
