/*
 * Movie list tab whose pages come from the bookmark repository's loadBookmarks. A subscription to
 * the bookmarks JSON reloads the list whenever it emits. The repository is taken from the
 * application in a(Context), and fetchPage and the view-setup a rely on that having run.
 * Subscriptions opened in the view-setup a are collected and cleared in Y.
 */
package evberio.free.myyify.ui.tabs.saved;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.BookmarkRepository;
import evberio.free.myyify.mApplication;
import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.list.MovieListFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SavedFragment extends MovieListFragment {
    /**
     * Cleared rather than disposed in Y, so the same container can take new subscriptions when the
     * view is set up again.
     */
    private CompositeDisposable bookmarkSubscriptions = new CompositeDisposable();
    private BookmarkRepository repository;

    @Override
    public void Y() {
        super.Y();
        bookmarkSubscriptions.clear();
    }

    @Override
    protected Observable<MovieListResponse> fetchPage(int page) {
        return repository.loadBookmarks(page);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Casts the application to mApplication; until this runs, repository is null.
        repository = ((mApplication) e().getApplication()).getBookmarkRepository();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.saved_fragment_menu, menu);
        super.a(menu, inflater);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.saved_fragment, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // Reload the list whenever the saved bookmarks change.
        Disposable d = repository.getBookmarksJson()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // The emitted JSON is ignored, and any change simply reloads the list.
                        reloadMovies();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go to Crashlytics and the console. An error ends the stream, so
                        // no further reloads happen after it.
                        Crashlytics.logException(throwable);
                        throwable.printStackTrace();
                    }
                });

        bookmarkSubscriptions.add(d);
    }
}
