package d.b.a.a;

import com.f2prateek.rx.preferences2.Preference;

import f.b.k;

/**
 * Bridge: rx-preferences' Preference under the name the app code uses; a() is asObservable().
 */
public class b_2<T> {
    private final Preference<T> preference;

    b_2(Preference<T> preference) {
        this.preference = preference;
    }

    public T get() {
        return preference.get();
    }

    public void set(T value) {
        preference.set(value);
    }

    public k<T> a() {
        return new k<>(preference.asObservable());
    }
}
