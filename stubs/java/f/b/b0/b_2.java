package f.b.b0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Bridge: RxJava 2's io() scheduler under the name the app code uses.
 */
public class b_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
