package i.a.a.u;

import org.joda.time.format.DateTimeFormat;

/**
 * Bridge: joda-time's DateTimeFormat under the name the app code uses; b() is forPattern().
 */
public class a_2 {
    public static b_2 b(String pattern) {
        return new b_2(DateTimeFormat.forPattern(pattern));
    }
}
