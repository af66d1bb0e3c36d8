package f.b.u;

import io.reactivex.disposables.Disposable;

/**
 * Bridge: RxJava 2's Disposable under the name the app code uses.
 */
public class b_2 {
    final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }

    public void h() {
        disposable.dispose();
    }
}
