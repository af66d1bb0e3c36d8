/*
 * Fans a single item click out to every added OnItemClickListener. They are called in the order
 * they were added, each with the same arguments, and a listener added twice runs twice.
 */
package evberio.free.myyify.Views.mAutoCompleteView.EventListeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class CompositeOnItemEventListener implements AdapterView.OnItemClickListener {

    private CompositeOnItemEventListener instance;

    private List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();

    public void addOnClickListener(AdapterView.OnItemClickListener onClickListener) {
        listeners.add(onClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Iterates the live ArrayList, so adding a listener from inside one of these callbacks
        // would throw ConcurrentModificationException.
        for (AdapterView.OnItemClickListener listener : listeners) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
