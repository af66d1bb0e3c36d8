package d.c.g.b.a;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Bridge: Fresco's initializer under the name the app code uses.
 */
public class c_2 {
    public static void a(Context context) {
        Fresco.initialize(context);
    }
}
