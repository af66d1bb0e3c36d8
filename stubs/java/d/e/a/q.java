package d.e.a;

import android.content.Context;

/**
 * Replacement of the file download library (see a_2): a(Context) sets it up, e() is the instance,
 * a(url) makes a download task.
 */
public class q {
    private static final q instance = new q();

    public static void a(Context context) {
    }

    public static q e() {
        return instance;
    }

    public a_2 a(String url) {
        return new a_2(url);
    }
}
