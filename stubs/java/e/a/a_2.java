package e.a;

import com.google.firebase.database.DataSnapshot;

/**
 * Stand-in for the Rx database helper's mapper: a(Class) maps a snapshot to that type.
 */
public class a_2<T> {
    private final Class<T> type;

    private a_2(Class<T> type) {
        this.type = type;
    }

    public static <T> a_2<T> a(Class<T> type) {
        return new a_2<>(type);
    }

    T map(DataSnapshot snapshot) {
        return snapshot.getValue(type);
    }
}
