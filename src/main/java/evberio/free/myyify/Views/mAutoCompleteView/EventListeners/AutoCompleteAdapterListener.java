/*
 * Callback pair through which the suggestion adapter reports each autocomplete response or request
 * failure.
 */
package evberio.free.myyify.Views.mAutoCompleteView.EventListeners;

import evberio.free.myyify.model.SearchResponse;

public interface AutoCompleteAdapterListener {
    public void onResponse(SearchResponse response);

    public void onFailure(Throwable throwable);

}
