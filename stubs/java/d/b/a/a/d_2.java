package d.b.a.a;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Bridge: rx-preferences' RxSharedPreferences under the name the app code uses.
 */
public class d_2 {
    private final RxSharedPreferences preferences;

    private d_2(RxSharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static d_2 a(SharedPreferences sharedPreferences) {
        return new d_2(RxSharedPreferences.create(sharedPreferences));
    }

    public b_2<String> a(String key, String defaultValue) {
        return new b_2<>(preferences.getString(key, defaultValue));
    }
}
