package i.a.a;

import org.joda.time.DateTime;

/**
 * Bridge: joda-time's DateTime under the name the app code uses; new b_2() is now.
 */
public class b_2 implements Comparable<b_2> {
    public final DateTime dateTime;

    public b_2() {
        this(new DateTime());
    }

    public b_2(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public int compareTo(b_2 other) {
        return dateTime.compareTo(other.dateTime);
    }
}
