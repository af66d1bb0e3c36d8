/*
 * Backs an autocomplete dropdown with movie suggestions fetched over the network instead of
 * filtered locally. Its Filter starts a MovieApi.autocomplete request for the typed text. The
 * reply arrives on the main thread, where updateData swaps in the new list and notifies the view,
 * and the registered AutoCompleteAdapterListener is told of each response or failure. getView
 * renders each suggestion as a two-line row with a cover image. The Filter's own result path is
 * left unused, so the list changes only through the RxJava callback.
 */
package evberio.free.myyify.Views.mAutoCompleteView.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import evberio.free.myyify.R;
import evberio.free.myyify.Views.mAutoCompleteView.EventListeners.AutoCompleteAdapterListener;
import evberio.free.myyify.data.remote.MovieApi;
import evberio.free.myyify.model.MovieSuggestion;
import evberio.free.myyify.model.SearchResponse;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MovieAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Replaced as a whole by updateData rather than appended to; it starts empty, so getCount is 0
     * until the first reply.
     */
    private ArrayList<MovieSuggestion> resultList;
    private AutoCompleteAdapterListener listener;

    public MovieAutoCompleteAdapter(Context mContext) {
        this.mContext = mContext;
        resultList = new ArrayList<MovieSuggestion>();
    }

    /**
     * A null or empty list only invalidates the view and keeps the previous suggestions in
     * resultList. The cast needs an ArrayList; MovieApi.autocompleteFromHost builds its list as
     * one, so that path satisfies it.
     */
    private void updateData(List<MovieSuggestion> newList) {
        if (newList == null || newList.size() <= 0)
            notifyDataSetInvalidated();
        else {
            resultList = (ArrayList<MovieSuggestion>) newList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public MovieSuggestion getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                if (constraint != null) {
                    MovieApi.autocomplete(constraint.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribe(new Consumer<SearchResponse>() {
                                @Override
                                public void accept(SearchResponse response) throws Exception {
                                    // Any exception here is caught and sent to Crashlytics with
                                    // the query text, including the NullPointerException raised
                                    // when registerListener was never called.
                                    try {
                                        if (response != null && response.getMovies() != null) {
                                            updateData(response.getMovies());
                                        }
                                        // Reached even when the response or its movie list is
                                        // null, so the listener has to handle both cases.
                                        listener.onResponse(response);
                                    } catch (Exception e) {
                                        Crashlytics.log(constraint.toString());
                                        Crashlytics.logException(e);
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    try {
                                        listener.onFailure(throwable);
                                    } catch (Exception e) {
                                        Crashlytics.log(constraint.toString());
                                        Crashlytics.logException(e);
                                    }

                                }
                            });
                }
                // With null, publishResults has nothing to apply, and results reach the adapter
                // only through updateData.
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving it to the list to attach the row.
            row = inflater.inflate(R.layout.two_line_list_item, parent, false);
        }

        ((TextView) row.findViewById(R.id.listItemText1)).setText(getItem(position).getTitle());
        ((TextView) row.findViewById(R.id.listItemText2)).setText(getItem(position).getYear() + "");
        ((SimpleDraweeView) row.findViewById(R.id.listItemImage)).setImageURI(Uri.parse(getItem(position).getCoverUrl()));

        return row;
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    public void registerListener(AutoCompleteAdapterListener listener) {
        this.listener = listener;
    }
}
