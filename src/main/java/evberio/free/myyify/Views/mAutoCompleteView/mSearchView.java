/*
 * Builds an AutoCompleteTextView in code and fills it from a MovieAutoCompleteAdapter that calls
 * back into this view with each response. Item clicks are routed through one
 * CompositeOnItemEventListener shared by all callers.
 */
package evberio.free.myyify.Views.mAutoCompleteView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import evberio.free.myyify.Views.mAutoCompleteView.Adapter.MovieAutoCompleteAdapter;
import evberio.free.myyify.Views.mAutoCompleteView.EventListeners.AutoCompleteAdapterListener;
import evberio.free.myyify.Views.mAutoCompleteView.EventListeners.CompositeOnItemEventListener;
import evberio.free.myyify.model.SearchResponse;

/**
 * The toolbar's search box: typing asks MovieAutoCompleteAdapter for suggestions, which drop down
 * when they arrive; a picked suggestion goes to every listener added to
 * getCompositeOnItemEventListener().
 */
public class mSearchView extends FrameLayout implements AutoCompleteAdapterListener {
    private final AutoCompleteTextView textView;
    private final CompositeOnItemEventListener compositeOnItemEventListener = new CompositeOnItemEventListener();

    public mSearchView(Context context) {
        this(context, null);
    }

    public mSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new AutoCompleteTextView(context);
        textView.setHint("Search movies");
        textView.setSingleLine(true);
        textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        MovieAutoCompleteAdapter adapter = new MovieAutoCompleteAdapter(context);
        // This view hears the adapter's responses and opens or closes the drop-down from them.
        adapter.registerListener(this);
        textView.setAdapter(adapter);
        // Callers should add listeners to the composite; calling setOnItemClickListener on the
        // exposed text view would replace it.
        textView.setOnItemClickListener(compositeOnItemEventListener);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AutoCompleteTextView getTextView() {
        return textView;
    }

    public CompositeOnItemEventListener getCompositeOnItemEventListener() {
        return compositeOnItemEventListener;
    }

    @Override
    public void onResponse(SearchResponse response) {
        // The list opens only when the adapter has suggestions and the field still has focus, so a
        // response that arrives after the user has left the field shows nothing.
        if (textView.getAdapter().getCount() > 0 && textView.hasFocus()) {
            textView.showDropDown();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // On a failed request any open suggestions are closed.
        textView.dismissDropDown();
    }
}
