package f.b;

import f.b.u.b_2;
import f.b.w.e_2;
import f.b.w.f_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * Bridge: RxJava 2's Observable under the name the app code uses; each member hands on to it.
 */
public class k<T> implements n<T> {
    final Observable<T> observable;

    public k(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> k<T> c(T item) {
        return new k<>(Observable.just(item));
    }

    public k<T> a(e_2<Throwable> onError) {
        return new k<>(observable.doOnError(onError));
    }

    public k<T> a(n<? extends T> next) {
        return new k<>(observable.onErrorResumeNext(next));
    }

    public <R> k<R> b(final f_2<? super T, ? extends R> mapper) {
        return new k<>(observable.map(mapper::a));
    }

    public <R> k<R> d(final f_2<? super T, ? extends n<? extends R>> mapper) {
        return new k<>(observable.flatMap(mapper::a));
    }

    public k<T> b(Scheduler scheduler) {
        return new k<>(observable.subscribeOn(scheduler));
    }

    public k<T> a(Scheduler scheduler) {
        return new k<>(observable.observeOn(scheduler));
    }

    public k<T> c(Scheduler scheduler) {
        return new k<>(observable.unsubscribeOn(scheduler));
    }

    public b_2 a(e_2<? super T> onNext, e_2<? super Throwable> onError) {
        return new b_2(observable.subscribe(onNext, onError));
    }

    public void a(final p<T> observer) {
        observable.subscribe(new Observer<T>() {
            public void onSubscribe(Disposable d) {
                observer.a(new b_2(d));
            }

            public void onNext(T t) {
                observer.a(t);
            }

            public void onError(Throwable e) {
                observer.a(e);
            }

            public void onComplete() {
                observer.a();
            }
        });
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}
