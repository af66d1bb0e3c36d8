package f.b;

import f.b.u.b_2;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

/**
 * Bridge: RxJava 2's Flowable under the name the app code uses; each member hands on to it.
 */
public class e_2<T> {
    final Flowable<T> flowable;

    public e_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public e_2<T> b(Scheduler scheduler) {
        return new e_2<>(flowable.subscribeOn(scheduler));
    }

    public e_2<T> a(Scheduler scheduler) {
        return new e_2<>(flowable.observeOn(scheduler));
    }

    public e_2<T> c(Scheduler scheduler) {
        return new e_2<>(flowable.unsubscribeOn(scheduler));
    }

    public b_2 a(f.b.w.e_2<? super T> onNext, f.b.w.e_2<? super Throwable> onError) {
        return new b_2(flowable.subscribe(onNext, onError));
    }
}
