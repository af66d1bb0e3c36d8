/*
 * Stores the user's bookmarked movies as one Gson-serialized MovieListResponse held in a single
 * default SharedPreferences string, read and written through RxSharedPreferences. loadBookmarks
 * parses that string into an Observable when it is called. toggleBookmark and isBookmarked both
 * work on its page-1 result, and toggleBookmark writes the changed list back as JSON, which
 * getBookmarksJson then emits.
 */
package evberio.free.myyify.data.remote;

import android.content.Context;
import android.preference.PreferenceManager;

import evberio.free.myyify.model.Movie;
import evberio.free.myyify.model.MovieListResponse;

import com.crashlytics.android.Crashlytics;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class BookmarkRepository {

    private RxSharedPreferences preferences;
    private Preference<String> bookmarksPref;

    public BookmarkRepository(Context context) {
        preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context));
        // The empty-string default applies when nothing is stored yet, and loadBookmarks reads it
        // as no bookmarks.
        bookmarksPref = preferences.getString("bookmarks", "");
    }

    /**
     * Because loadBookmarks uses Observable.just, this runs synchronously on the caller's thread.
     * List.contains and remove decide membership, so the result rests on Movie.equals: a matching
     * movie is removed, and any other is appended. An exception thrown in the first consumer is
     * routed to the second one and logged.
     */
    public void toggleBookmark(final Movie movie) {
        loadBookmarks(1).subscribe(new Consumer<MovieListResponse>() {
            @Override
            public void accept(MovieListResponse bookmarks) throws Exception {
                if (bookmarks.page.movies.contains(movie))
                    bookmarks.page.movies.remove(movie);
                else
                    bookmarks.page.movies.add(movie);
                // If serialization throws, the empty string is written, and later loads read it as
                // an empty bookmark list.
                String bookmarksJson = "";
                try {
                    bookmarksJson = new Gson().toJson(bookmarks);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                bookmarksPref.set(bookmarksJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Crashlytics.logException(throwable);
            }
        });
    }

    /**
     * Only page 1 holds bookmarks; every other page, or an empty string, yields a
     * MovieListResponse with an empty page.
     */
    public Observable<MovieListResponse> loadBookmarks(int page) {
        MovieListResponse movies = new MovieListResponse();
        movies.page = new MovieListResponse.Page();
        String bookmarksJson = bookmarksPref.get();
        if (page == 1 && !bookmarksJson.equals("")) {
            // If parsing fails, the empty MovieListResponse built above is returned instead.
            try {
                movies = new Gson().fromJson(bookmarksJson, MovieListResponse.class);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return Observable.just(movies);
    }

    /**
     * Answers from a snapshot taken when called and does not emit again when bookmarks change.
     */
    public Observable<Boolean> isBookmarked(final Movie movie) {
        return loadBookmarks(1).map(new Function<MovieListResponse, Boolean>() {
            @Override
            public Boolean apply(MovieListResponse bookmarks) throws Exception {
                return bookmarks.page.movies.contains(movie);
            }
        });
    }

    /**
     * Emits the stored JSON string and then each later change, including writes made by
     * toggleBookmark.
     */
    public Observable<String> getBookmarksJson() {
        return bookmarksPref.asObservable();
    }
}
