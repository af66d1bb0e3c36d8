/*
 * Shows one movie's details and torrent choices. loadMovie reads either a full movie as JSON from
 * the "HeavyMovie" extra, which first gets its saved flag from the bookmark repository, or a
 * suggestion from "SuggestionMovie", which is searched by title and year with the first hit used.
 * Both paths end in showMovie, which fills the views, stores the movie in m and adds the torrent
 * row. The bookmark star is wired in onCreateOptionsMenu if m is already set, or by showMovie if
 * the menu already exists, so either order works. onNewIntent clears the torrent row and reloads.
 */
package evberio.free.myyify;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import evberio.free.myyify.Views.mAutoCompleteView.mSearchView;
import evberio.free.myyify.data.remote.BookmarkRepository;
import evberio.free.myyify.data.remote.MovieApi;
import evberio.free.myyify.model.Movie;
import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.model.MovieSuggestion;
import evberio.free.myyify.dialog.MagnetFallbackDialog;
import evberio.free.myyify.dialog.TorrentFallbackDialog;
import evberio.free.myyify.util.BrowserLauncher;
import evberio.free.myyify.util.KeyboardUtils;
import evberio.free.myyify.util.MagnetBuilder;
import evberio.free.myyify.util.ShareUtils;
import evberio.free.myyify.util.SubtitlesOpener;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import d.a.a.p;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DetailsActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built on the first suggestion load and reused by later ones; shown while the search runs and
     * dismissed in onNext, onError and onDestroy.
     */
    private d.a.a.f_2 mADialog;
   
    /**
     * The suggestion last read by loadMovie; its title is what the error handlers log alongside
     * the exception.
     */
    private MovieSuggestion movieQu;

    /**
     * Holds whichever alert was shown last, the network error or the missing trailer app, so
     * onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog messageDialog;

    //Movie
    private Movie m;
    private BookmarkRepository movieRepository;

    /**
     * Collects the search subscription so onDestroy can drop it; clear disposes what it holds but
     * leaves the container usable for later additions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until onCreateOptionsMenu runs, and showMovie checks it before touching the star.
     */
    private Menu menu;
    /**
     * The app bar listener of the movie currently shown, kept so showMovie can remove it before
     * adding the next one.
     */
    private AppBarLayout.OnOffsetChangedListener titleListener;

    /**
     * A HorizontalScrollView accepts only one direct child, so the old torrent row must be removed
     * before showMovie adds a new one on reload.
     */
    private void clearTorrentList() {
        HorizontalScrollView toHide = findViewById(R.id.quality_scroll);
        toHide.removeAllViews();
    }

    /**
     * HeavyMovie is checked first, so an intent carrying both extras takes the full movie route.
     * Exceptions thrown while setting up either route, such as malformed JSON, are only logged
     * under the tag yts and the screen stays unfilled.
     */
    private void loadMovie() {
        try {
            final Gson gson = new Gson();

            Intent i = getIntent();
            if (i.hasExtra("HeavyMovie")) {
                String snd = i.getStringExtra("HeavyMovie");

                Movie movie = gson.fromJson(snd, Movie.class);
                showWithBookmarkState(movie);

            } else {

                // Built once and kept, so a Retry or a new intent shows the same dialog instance
                // again.
                if (mADialog == null) {
                    d.a.a.f_2.e_2 alert = new d.a.a.f_2.e_2(this);
                    alert.a("Loading...");
                    alert.a(true, 0);
                    alert.a(p.LIGHT);
                    alert.b(R.color.colorPrimary);
                    mADialog = alert.c();
                }
                // Not cancelable, so the user cannot close it before the search returns; only the
                // callbacks and onDestroy dismiss it.
                mADialog.setCanceledOnTouchOutside(false);
                mADialog.setCancelable(false);
                mADialog.show();

                String s = i.getStringExtra("SuggestionMovie");
                movieQu = gson.fromJson(s , MovieSuggestion.class);

                // Searches page 1 for the suggestion's title and year; the request runs on the io
                // scheduler and results arrive on the main thread, where showMovie may touch
                // views.
                MovieApi.searchMovies(movieQu.getTitle(), movieQu.getYear(),1).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Observer<MovieListResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                        try {
                            // Added so onDestroy can cancel a search that is still running when
                            // the activity goes away.
                            disposables.add(disposable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.log(movieQu.getTitle());
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void onNext(MovieListResponse movie) {
                        try {
                            // With an empty result list, get(0) throws; the exception is logged
                            // with the query, and the loading dialog is closed in the catch.
                            Movie found = movie.page.movies.get(0);
                            showMovie(found);
                            // Dismissed only after showMovie, so the dialog stays up until the
                            // screen is filled.
                            mADialog.dismiss();

                        } catch (Exception e) {
                            mADialog.dismiss();
                            e.printStackTrace();
                            Crashlytics.log(movieQu.getTitle());
                            Crashlytics.logException(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            e.printStackTrace();
                            mADialog.dismiss();
                            // The retry dialog offers Retry, which calls loadMovie again with the
                            // same intent, or Cancel, which closes the screen.
                            showNetworkError();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.log(movieQu.getTitle());
                            Crashlytics.logException(ex);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        } catch (Exception e) {
            Log.e("yts", e.toString());
        }
    }

    private void setUpToolbarAndDrawer() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar title is hidden; the movie title appears instead through the collapsing
        // toolbar set in showMovie.
        setSupportActionBar(toolbar);
        try {
            // getSupportActionBar can return null; the resulting exception is caught and logged
            // rather than stopping setup.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (NullPointerException e) {
            Log.e("yts", e.toString());
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void openAdvancedSearch() {

        Intent i_am_tv = new Intent(DetailsActivity.this, AdvancedSearchActivity.class);
        //prevent stacking activities each time the intent is created
        i_am_tv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i_am_tv);

    }

    private void showNetworkError() {
        // Not cancelable, so the user must pick one of the two buttons.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Network Error");
        builder.setMessage("Please check the network and retry.");

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                loadMovie();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        // show returns the dialog, which is kept in messageDialog for onDestroy.
        messageDialog = builder.show();
    }

    private void openHome() {
        Intent i_am_tv = new Intent(DetailsActivity.this, MainActivity.class);
        //prevent stacking activities each time the intent is created
        i_am_tv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i_am_tv);
    }

    /**
     * Without a drawer, back finishes this activity and those below it in the task with the same
     * affinity; otherwise an open drawer is closed first and only a second press leaves.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer == null) {
            finishAffinity();
            super.onBackPressed();
        } else {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);
        // The repository must be assigned before loadMovie, because showWithBookmarkState uses
        // it.
        movieRepository = ((mApplication) getApplication()).getBookmarkRepository();

        setUpToolbarAndDrawer();
        loadMovie();
        loadBannerAd();
    }

    /**
     * Keeps the menu for showMovie, hooks suggestion clicks and expand or collapse on the search
     * view, and wires the star only when a movie has already been shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.details_activity_menu, menu);
       
        MenuItem saveItem = menu.findItem(R.id.action_save);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        final mSearchView searchView = (mSearchView) MenuItemCompat.getActionView(searchItem);

        searchView.getCompositeOnItemEventListener().addOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter items are cast to MovieSuggestion; if serialization fails, snd stays
                // null and openSuggestion still starts.
                MovieSuggestion suggestion = (MovieSuggestion) parent.getItemAtPosition(position);

                Gson gson = new Gson();
                String snd = null;
                try {
                    snd = gson.toJson(suggestion);
                } catch (Exception e){
                    System.out.println(e.toString());
                }

                // Collapsing first fires the collapse listener below, which clears the text and
                // focus before the new screen opens.
                MenuItemCompat.collapseActionView(searchItem);

                openSuggestion(snd);
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
        @Override
         public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Do something when collapsed
            searchView.getTextView().setText("");
            searchView.getTextView().clearFocus();

            // Returning true lets the collapse go ahead; false would keep the search view
            // expanded.
            return true;

        }

        @Override
           public boolean onMenuItemActionExpand(MenuItem menuItem) {
               // Do something when expanded
               KeyboardUtils.showKeyboard(searchView.getTextView());
               return true;

           }
       });

        // Reached with a movie set only when loading finished before the menu was created;
        // otherwise showMovie wires the star later.
        if (m != null) {
            if (m.isSaved()) {
                saveItem.setIcon(R.drawable.ic_star_filled);
            } else {
                saveItem.setIcon(R.drawable.ic_star_outline);
            }
            saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The repository is toggled first and the local flag flipped after, so the
                    // icon and message follow the new state: a movie that was saved gets the
                    // outline star and Removed.
                    movieRepository.toggleBookmark(m);
                    m.setSaved(!m.isSaved());

                    if (m.isSaved()) {
                        saveItem.setIcon(R.drawable.ic_star_filled);
                    } else {
                        saveItem.setIcon(R.drawable.ic_star_outline);
                    }


                    d.f.a.b_2 notificationUtils = d.f.a.b_2.b(DetailsActivity.this);
                    notificationUtils.a(m.isSaved() ? R.color.colorPrimary : R.color.red);
                    notificationUtils.a(m.isSaved() ? "Saved" : "Removed");
                    notificationUtils.a(500L);
                    notificationUtils.a();

                    // Returning false lets the click continue to the activity's normal menu
                    // handling.
                    return false;
                }
            });


        }

        return true;
    }

    /**
     * Open dialogs are dismissed before the window goes away, and clearing disposables stops a
     * search whose callbacks would otherwise touch this activity's views.
     */
    public void onDestroy() {
        if (mADialog != null && mADialog.isShowing()) {
            mADialog.dismiss();
        }

        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which loadMovie reads.
        setIntent(intent);
        clearTorrentList();
        loadMovie();
    }

    /**
     * Opened with ACTION_VIEW; when no installed app handles the URL, the
     * ActivityNotFoundException is caught and a dialog says so.
     */
    private void openTrailer(String ytTrailerCode) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ytTrailerCode));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder noAppsFoundDialog =
                    new AlertDialog.Builder(this);
            noAppsFoundDialog.setCancelable(false);
            noAppsFoundDialog.setTitle("No App Found");
            noAppsFoundDialog.setMessage("No application found that can show trailer.");
            noAppsFoundDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            messageDialog = noAppsFoundDialog.show();

        }

    }

    /**
     * The movie's saved flag is set from the repository's answer before it is shown, so the star
     * starts in the right state; on error the movie is not shown at all and the error is only
     * logged.
     */
    private void showWithBookmarkState(final Movie selected) {
        movieRepository.isBookmarked(selected).subscribe((new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isBookmarked) throws Exception {
                selected.setSaved(isBookmarked);
                showMovie(selected);
            }
        }), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Crashlytics.logException(throwable);
            }
        });

    }
 
    /**
     * Stores the movie in m, which the magnet button and the menu star read, then fills every view
     * from it and adds the torrent row; the scroll view must be empty first, which is why
     * onNewIntent clears it.
     */
    private void showMovie(final Movie selected) {
        m = selected;

        final CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        // The listener of a movie shown before is replaced, not kept beside the new one.
        appBarLayout.removeOnOffsetChangedListener(titleListener);
        // Shows the title only when fully collapsed. scrollRange is read once, at the first
        // offset: with a range of 300, an offset of -300 sums to 0 and sets the title, and the
        // next other offset resets it to a single space.
        appBarLayout.addOnOffsetChangedListener(titleListener = new AppBarLayout.OnOffsetChangedListener() {
            boolean shown = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0) {

                    collapsingToolbarLayout.setTitle(selected.getTitle());
                    shown = true;
                } else if (shown) {
                    collapsingToolbarLayout.setTitle(" ");
                    shown = false;
                }
            }
        });

        SimpleDraweeView youtube_preview =
                (SimpleDraweeView) findViewById(R.id.youtube_preview);
        youtube_preview.setImageURI(Uri.parse(selected.getBackgroundImageUrl()));

        ImageView ytimageview = (ImageView) findViewById(R.id.youtube_trailer);
        ytimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrailer(selected.getTrailerUrl());
            }
        });

        TextView movieNameView = (TextView) findViewById(R.id.movieTitle);
        movieNameView.setText(selected.getTitle());

        TextView runtime = (TextView) findViewById(R.id.movie_runtime);
        runtime.setText(selected.getRuntime() + " mins");

        TextView year = (TextView) findViewById(R.id.movie_release_year);
        year.setText(String.valueOf(selected.getYear()));

        TextView rating = (TextView) findViewById(R.id.movie_mpa_rating);
        rating.setText(selected.getMpaRating());

        TextView genres = (TextView) findViewById(R.id.genres);
        // Genres are joined with a comma and a space, so two genres read as Action, Drama.
        genres.setText(TextUtils.join(", ", selected.getGenres()));

        TextView movieDescriptionView = (TextView) findViewById(R.id.movieDescription);
        movieDescriptionView.setText(selected.getDescription());

        SimpleDraweeView moviePosterImageView = (SimpleDraweeView) this.findViewById(R.id.moviePosterImage);
        moviePosterImageView.setImageURI(Uri.parse(selected.getPosterUrl()));

        final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setRating(selected.getRating());

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        TextView imdbRating = ((TextView) findViewById(R.id.imdbRating));
        imdbRating.setText(selected.getRating() + "/10");

        Button ytsLink = ((Button) findViewById(R.id.yts_link));
        ytsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserLauncher.openUrl(selected.getYtsUrl(), DetailsActivity.this);
            }
        });

        Button imdbLink = ((Button) findViewById(R.id.imdb_link));
        imdbLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The IMDb page address is built by appending the movie's id to the title path.
                BrowserLauncher.openUrl("http://www.imdb.com/title/" + selected.getImdbId(),
                        DetailsActivity.this);
            }
        });


        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.quality_scroll);
        // createTorrentList inflates its layout with the container as parent but without attaching
        // it, so this addView is the only attach.
        scrollView.addView(createTorrentList(selected.getTorrents(), scrollView));



        // When the menu already exists, the star is wired here; this listener captures selected,
        // the movie just shown, and replaces any earlier one.
        if (menu != null) {

            MenuItem saveItem = menu.findItem(R.id.action_save);
            if (selected.isSaved()) {
                saveItem.setIcon(R.drawable.ic_star_filled);
            } else {
                saveItem.setIcon(R.drawable.ic_star_outline);
            }
            saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Same toggle order as in onCreateOptionsMenu: repository first, then the
                    // local flag, then the icon and message.
                    movieRepository.toggleBookmark(selected);
                    selected.setSaved(!selected.isSaved());

                    if (selected.isSaved()) {
                        saveItem.setIcon(R.drawable.ic_star_filled);
                    } else {
                        saveItem.setIcon(R.drawable.ic_star_outline);
                    }


                    d.f.a.b_2 notificationUtils = d.f.a.b_2.b(DetailsActivity.this);
                    notificationUtils.a(selected.isSaved() ? R.color.colorPrimary : R.color.red);
                    notificationUtils.a(selected.isSaved() ? "Saved" : "Removed");
                    notificationUtils.a(500L);
                    notificationUtils.a();

                    return false;
                }
            });


        }

    }

    /**
     * A null or empty list gets the empty_torrents layout. Otherwise the weight sum equals the
     * torrent count and backgrounds cycle through three shades: with four torrents, indexes 0 to 3
     * get 400, 500, 600 and 400 again.
     */
    private View createTorrentList(final List<Movie.Torrent> torrents,
                                   ViewGroup container) {
        View torrentsView;
        if (torrents == null || torrents.size() == 0) {
            torrentsView = getLayoutInflater().inflate(R.layout.empty_torrents, container, false);
        } else {
            torrentsView = getLayoutInflater().inflate(R.layout.torrents, container, false);
            LinearLayout torrentsContainer = (LinearLayout) torrentsView.findViewById(R.id.torrents_container);
            torrentsContainer.setWeightSum(torrents.size());
            final int[] torrentColors = {R.color.blue_grey400, R.color.blue_grey500, R.color.blue_grey600};
            for (int i = 0; i < torrents.size(); i++) {
                ViewGroup newTorrentView = (ViewGroup)
                        createTorrentView(torrents.get(i), torrentsContainer);
                newTorrentView.setBackgroundResource(torrentColors[i % torrentColors.length]);
                torrentsContainer.addView(newTorrentView);
            }
        }
        return torrentsView;
    }

    /**
     * Builds one torrent entry; its two buttons try to open the torrent URL or a magnet link and
     * show a fallback dialog when BrowserLauncher.openUrl returns 0.
     */
    private ViewGroup createTorrentView(final Movie.Torrent torrent, ViewGroup container) {
        LinearLayout t = (LinearLayout) getLayoutInflater().inflate(R.layout.torrent,
                container, false);

        TextView quality = (TextView) t.findViewById(R.id.quality_text);
        quality.setText(torrent.getQuality());

        TextView size = (TextView) t.findViewById(R.id.size_text);
        size.setText(torrent.getSize());

        TextView seeds = (TextView) t.findViewById(R.id.seeds_text);
        seeds.setText(torrent.getSeeds() + " Seeders");

        TextView peers = (TextView) t.findViewById(R.id.leech_text);
        peers.setText(torrent.getPeers() + " Leechers");

        FloatingTextButton torrentButton = t.findViewById(R.id.torrent_button);
        torrentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BrowserLauncher.openUrl( torrent.getUrl(), DetailsActivity.this) == 0){
                    TorrentFallbackDialog.newInstance().show(getSupportFragmentManager(), "No Apps found");
                }
            }
        });

        FloatingTextButton magnetButton = t.findViewById(R.id.magnet_button);
        magnetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The magnet link is built from the torrent hash and the title of m, the movie
                // currently shown; the fallback dialog gets the same two values.
                if (BrowserLauncher.openUrl(MagnetBuilder.build( torrent.getHash(), m.getTitle()), DetailsActivity.this) == 0){
                    MagnetFallbackDialog.newInstance( torrent.getHash(), m.getTitle())
                            .show(getSupportFragmentManager(), "option prompt");
                }
            }
        });


        return t;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            openHome();
        } else if (id == R.id.nav_search) {
            openAdvancedSearch();
        } else if (id == R.id.nav_share) {
            ShareUtils.shareApp(this);
        } else if (id == R.id.nav_app_website) {
            BrowserLauncher.openUrl(getApplication().getString(R.string.yify_app_website), this);
        } else if (id == R.id.nav_yify_website) {
            BrowserLauncher.openUrl(getApplication().getString(R.string.yify_website), this);
        } else if (id == R.id.subtitles) {
            SubtitlesOpener.open(this);
        }

        // Every item closes the drawer afterwards, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * The new intent carries only SuggestionMovie, so whichever instance receives it, loadMovie
     * takes the search route.
     */
    private void openSuggestion(String suggestionJson) {

        Intent i_am_tv = new Intent(DetailsActivity.this, DetailsActivity.class);
        i_am_tv.putExtra("SuggestionMovie", suggestionJson);
        //prevent stacking activities each time the intent is created
        i_am_tv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i_am_tv);

    }


}
