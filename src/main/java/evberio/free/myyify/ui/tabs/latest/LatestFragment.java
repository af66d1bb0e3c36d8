/*
 * Movie list tab that loads each page from MovieApi.listMovies and adds its own menu and layout to
 * MovieListFragment.
 */
package evberio.free.myyify.ui.tabs.latest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.MovieApi;
import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.list.MovieListFragment;

import io.reactivex.Observable;

public class LatestFragment extends MovieListFragment {

    @Override
    protected Observable<MovieListResponse> fetchPage(int page) {
        return MovieApi.listMovies(page);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Adds this tab's menu items first, then lets the superclass's a add to the same menu.
        inflater.inflate(R.menu.latest_fragment_menu, menu);
        super.a(menu, inflater);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the view unattached; container only supplies layout parameters.
        return inflater.inflate(R.layout.latest_fragment, container, false);
    }
}
