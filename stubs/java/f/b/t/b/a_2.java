package f.b.t.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Bridge: RxAndroid's main-thread scheduler under the name the app code uses.
 */
public class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
