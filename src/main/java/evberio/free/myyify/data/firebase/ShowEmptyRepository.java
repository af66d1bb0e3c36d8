/*
 * Exposes the "showEmpty" child of the default Firebase Realtime Database as a Flowable of String,
 * built by passing that reference and String.class to helper calls.
 */
package evberio.free.myyify.data.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import e.a.b_2;

import io.reactivex.Flowable;

public class ShowEmptyRepository {

    private DatabaseReference showEmptyRef;

    public ShowEmptyRepository() {
        showEmptyRef = FirebaseDatabase.getInstance().getReference("showEmpty");
    }

    public Flowable<String> observeShowEmpty() {
        return b_2.a(showEmptyRef, e.a.a_2.a(String.class));
    }
}
