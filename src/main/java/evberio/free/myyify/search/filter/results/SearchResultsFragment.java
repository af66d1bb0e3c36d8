/*
 * Lists movies that match a query and a SearchFilter, relying on MovieListFragment for the list
 * and asking MovieApi for each page. The query and filter are read in a(View, Bundle) from j()
 * under the keys "query" and "filter", and fetchPage passes them as stored.
 */
package evberio.free.myyify.search.filter.results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.MovieApi;
import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.search.filter.SearchFilter;
import evberio.free.myyify.list.MovieListFragment;

import io.reactivex.Observable;

public class SearchResultsFragment extends MovieListFragment {
    private String query;
    /**
     * Both fields are null until a(View, Bundle) has run, and fetchPage uses whatever they hold at
     * call time.
     */
    private SearchFilter filter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.results_fragment, container, false);
    }

    @Override
    protected Observable<MovieListResponse> fetchPage(int pageNumber) {
        return MovieApi.searchMoviesWithFilters(this.query, pageNumber, filter);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        this.query = j().getString("query");
        this.filter = (SearchFilter) j().getSerializable("filter");
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.results_fragment_menu, menu);
        super.a(menu, inflater);
    }
}
