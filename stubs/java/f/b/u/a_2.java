package f.b.u;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Bridge: RxJava 2's CompositeDisposable under the name the app code uses. clear() keeps it
 * usable, so a fragment whose view is made again can add to it.
 */
public class a_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void c(b_2 disposable) {
        disposables.add(disposable.disposable);
    }

    public void a() {
        disposables.clear();
    }
}
