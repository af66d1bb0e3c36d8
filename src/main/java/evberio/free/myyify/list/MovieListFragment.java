/*
 * Shows a paged list of movies in either a three-column grid or a single-column list with
 * dividers. Subclasses supply each page through fetchPage. loadPage subscribes to that page on an
 * I/O thread, appends the results to the shared movies list on the main thread, and tells the
 * adapter which range was inserted. The scroll listeners' onLoadMore callbacks request the next
 * page, while swipe-to-refresh and the error dialog's Retry restart from page 1. Only one load is
 * live at a time, because each new call disposes the previous one.
 */
package evberio.free.myyify.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;

import evberio.free.myyify.DetailsActivity;
import evberio.free.myyify.R;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.Adapter.RecyclerViewAdapter;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.Decorator.DividerItemDecoration;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.EventListeners.InfiniteScrollListener;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.EventListeners.RecyclerItemClickListener;
import evberio.free.myyify.Views.mAutoCompleteView.mSearchView;
import evberio.free.myyify.model.MovieListResponse;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MovieListFragment extends b.k.a.d_2 {

    /**
     * Holds the most recent page load; loadPage disposes it before starting another, so an earlier
     * response can't append rows after a newer request has begun.
     */
    private Disposable loadSubscription;
    /**
     * Holds every load subscription so that Y() can clear them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing data given to the adapter in b(Bundle); rows are appended here before
     * notifyItemRangeInserted is called, and the item click handler indexes into it by position.
     */
    private List<evberio.free.myyify.model.Movie> movies = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private DividerItemDecoration itemDecoration;
    /**
     * Kept so that Y() can dismiss a dialog that is still showing.
     */
    private AlertDialog errorDialog;

    private int layoutStyle = 0; /* 0 = Grid, 1 = List */
    /**
     * Set when a page comes back with null movies; while it is true, later responses are ignored,
     * and only loadPage(1) clears it.
     */
    private boolean endReached = false;
    /**
     * The number of the last page added to the list.
     */
    private int lastPage = 1;

    /**
     * The field is null before the first load; disposing a subscription that has already finished
     * has no effect.
     */
    private void cancelRequest() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }

    /**
     * Each switch installs a new layout manager and a new scroll listener bound to it, in place of
     * the earlier one; the new listener goes on from the last page shown.
     */
    private void toggleLayout() {
        // Removes every scroll listener, including the one bound to the outgoing layout manager,
        // before the new listener is added below.
        recyclerView.clearOnScrollListeners();
        // Style 1 switches to the three-column grid and removes the divider; style 0 switches to
        // the list and adds a fresh divider, so at most one divider is attached at a time.
        if (layoutStyle == 1) {
            setLayoutStyle(0);
            GridLayoutManager layoutManager = new GridLayoutManager(e().getApplicationContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setListStyle(0);
            if (itemDecoration != null)
                recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new InfiniteScrollListener(layoutManager, lastPage) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(page);
                }
            });
        } else {
            setLayoutStyle(1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(e().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter.setListStyle(1);
            itemDecoration = new DividerItemDecoration(e(), R.drawable.divider);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new InfiniteScrollListener(layoutManager, lastPage) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(page);
                }
            });
        }
    }

    /**
     * Stops the refresh animation, clears every pending load so that no load callback runs
     * afterwards, and closes any open error dialog.
     */
    @Override
    public void Y() {
        super.Y();
        refreshLayout.clearAnimation();
        disposables.clear();
        if (errorDialog != null)
            errorDialog.dismiss();
    }

    protected void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    protected int getLayoutStyle() {
        return this.layoutStyle;
    }

    /**
     * Subclasses return the request for the given page, counting from 1; loadPage applies
     * observeOn, so results always reach the main thread.
     */
    protected abstract Observable<MovieListResponse> fetchPage(int page);

    /**
     * Does nothing before the adapter exists; otherwise it empties the adapter and requests page
     * 1, which also resets endReached.
     */
    protected void reloadMovies() {
        if (adapter != null) {
            adapter.removeAllAndNotify();
            loadPage(1);
        }
    }

    /**
     * Finds the swipe container and the recycler view, then attaches an adapter over movies in a
     * three-column grid. It also wires item taps to the details screen, scrolling to loadPage, and
     * swipes to reloadMovies. Last, it turns on the spinner and requests page 1.
     */
    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) H().findViewById(R.id.swipeContainer);

        recyclerView = (RecyclerView) H().findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerViewAdapter(movies, l());
        GridLayoutManager layoutManager = new GridLayoutManager(e().getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(e(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openMovieDetails(movies.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // This first listener gets no starting page, unlike the listeners built in toggleLayout,
        // which pass lastPage.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadPage(page);
            }
        });

        refreshLayout = (SwipeRefreshLayout) H().findViewById(R.id.swipeContainer);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadMovies();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Posted rather than called directly, so the spinner is switched on when the message queue
        // runs the Runnable; the null check guards that later run.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
        loadPage(1);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        f(true);
    }

    /**
     * Any earlier request is disposed first. Page 1 clears endReached, so a reload can fill the
     * list again after the end was reached.
     */
    protected void loadPage(int page) {
        cancelRequest();

        if (page == 1) {
            endReached = false;
        }

        loadSubscription = fetchPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<MovieListResponse>() {
                    @Override
                    public void accept(MovieListResponse response) throws Exception {
                        try {
                            if (!endReached) {
                                // Example: with 20 rows shown and 20 new results,
                                // notifyItemRangeInserted(20, 20) covers positions 20 to 39.
                                int oldMoviesCount = adapter.getItemCount();
                                List<evberio.free.myyify.model.Movie> results = response.page.movies;

                                // A null movies list marks the end; this call adds no rows and
                                // leaves lastPage at the previous page.
                                if (results == null) {
                                    endReached = true;
                                } else {
                                    movies.addAll(results);
                                    // lastPage advances only on a page that returned movies, so a
                                    // later layout toggle resumes from the last page that was
                                    // filled.
                                    lastPage = page;
                                    adapter.notifyItemRangeInserted(oldMoviesCount, results.size());
                                }
                            }
                        } catch (Exception e) {
                            // A malformed response, such as one with a null page, lands here. It
                            // is logged together with the network operator name and the response
                            // text, so the subscriber itself does not fail.
                            TelephonyManager manager = (TelephonyManager) e().getSystemService(Context.TELEPHONY_SERVICE);

                            Crashlytics.log(manager.getNetworkOperatorName() + "\n" + response.toString());
                            Crashlytics.logException(e);
                        }
                        // This line sits outside the try, so the spinner stops whether or not the
                        // response could be used.
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        try {
                            refreshLayout.setRefreshing(false);
                            // HttpException means the server answered with an error status, and
                            // IOException means it could not be reached; anything else gets the
                            // generic message. Every variant offers Retry.
                            if (throwable instanceof HttpException) {
                                showErrorDialog("Server not responding",
                                        "Please try again after some time or retry again.");
                            } else if (throwable instanceof IOException) {
                                showErrorDialog("Cannot reach server",
                                        "Please check network and try again after some time or retry again.");
                            } else {
                                showErrorDialog("Unknown Error", "Please try again after some time or retry again.");
                            }
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                });
        // Also added to the composite, so Y() can cancel it even after loadSubscription has been
        // replaced.
        disposables.add(loadSubscription);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search wiring runs only when the menu contains a search item.
        if (searchItem != null) {
            final mSearchView searchView = (mSearchView) MenuItemCompat.getActionView(searchItem);
            // Choosing a suggestion collapses the search view before opening its details; the
            // collapse listener below then clears the typed text and the focus.
            searchView.getCompositeOnItemEventListener().addOnClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    evberio.free.myyify.model.MovieSuggestion item = (evberio.free.myyify.model.MovieSuggestion) adapterView.getItemAtPosition(position);
                    MenuItemCompat.collapseActionView(searchItem);
                    openSuggestionDetails(item);
                }
            });

            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    searchView.getTextView().setText("");
                    searchView.getTextView().clearFocus();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    evberio.free.myyify.util.KeyboardUtils.showKeyboard(searchView.getTextView());
                    return true;
                }
            });
        }

        MenuItem toggleItem = menu.findItem(R.id.action_toggleStyle);
        // The icon shows the other style: grid (0) shows the list icon, and list (1) shows the
        // grid icon.
        if (getLayoutStyle() == 0) {
            toggleItem.setIcon(R.drawable.action_view_list);
        } else {
            toggleItem.setIcon(R.drawable.action_view_grid);

        }
        super.a(menu, inflater);
    }

    /**
     * Serialises the suggestion with Gson under "SuggestionMovie", sending an empty string if that
     * throws. REORDER_TO_FRONT brings a running DetailsActivity forward instead of stacking a new
     * one.
     */
    private void openSuggestionDetails(evberio.free.myyify.model.MovieSuggestion movie) {
        Intent detailsIntent = new Intent(e(), DetailsActivity.class);
        String jsonValue;
        try {
            Gson gson = new Gson();
            jsonValue = gson.toJson(movie);
        } catch (Exception e) {
            System.out.println(e.toString());
            jsonValue = "";
        }
        detailsIntent.putExtra("SuggestionMovie", jsonValue);
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        a(detailsIntent);
    }

    @Override
    public boolean b(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_toggleStyle:
                // The icon is chosen from the style before the toggle. In list (1) it becomes the
                // list icon because toggleLayout then switches to grid, which matches the rule in
                // a(Menu, MenuInflater).
                if (layoutStyle == 1) {
                    item.setIcon(R.drawable.action_view_list);
                } else {
                    item.setIcon(R.drawable.action_view_grid);
                }
                toggleLayout();
                break;
        }
        return super.b(item);
    }

    /**
     * Same steps as openSuggestionDetails, but the JSON goes under the "HeavyMovie" extra.
     */
    private void openMovieDetails(evberio.free.myyify.model.Movie movie) {
        Intent detailsIntent = new Intent(e(), DetailsActivity.class);
        String jsonValue;
        try {
            Gson gson = new Gson();
            jsonValue = gson.toJson(movie);
        } catch (Exception e) {
            System.out.println(e.toString());
            jsonValue = "";
        }
        detailsIntent.putExtra("HeavyMovie", jsonValue);
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        a(detailsIntent);
    }

    /**
     * Not cancelable, so the user must pick either Retry, which reloads from page 1 with the
     * spinner showing, or Cancel, which closes the dialog and finishes the activity.
     */
    private void showErrorDialog(String title, String message) {
        final Activity activity = e();
        AlertDialog.Builder mErrorDialogBuilder = new AlertDialog.Builder(activity);
        mErrorDialogBuilder.setCancelable(false);
        mErrorDialogBuilder.setTitle(title);
        mErrorDialogBuilder.setMessage(message);
        mErrorDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(true);
                        }
                    }
                });
                // Retry always reloads from page 1, whichever page failed, in place of the rows
                // already shown.
                reloadMovies();
            }
        });
        mErrorDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                activity.finish();
            }
        });

        // show() both creates and displays the dialog; the result is stored so that Y() can
        // dismiss it.
        errorDialog = mErrorDialogBuilder.show();
    }
}
