package e.a;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Stand-in for the Rx view of the realtime database: a() emits the mapped value on every change
 * of the node (an absent node emits nothing) and removes its listener when disposed.
 */
public class b_2 {
    public static <T> Flowable<T> a(final DatabaseReference reference, final a_2<T> mapper) {
        return Flowable.<T>create(emitter -> {
            final ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        emitter.onNext(mapper.map(snapshot));
                    }
                }
            };
            emitter.setCancellable(() -> reference.removeEventListener(listener));
            reference.addValueEventListener(listener);
        }, BackpressureStrategy.LATEST);
    }
}
