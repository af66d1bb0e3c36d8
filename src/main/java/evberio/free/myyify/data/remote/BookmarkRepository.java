package evberio.free.myyify.data.remote;

import android.content.Context;
import android.preference.PreferenceManager;

import evberio.free.myyify.model.Movie;
import evberio.free.myyify.model.Movie2;

import com.crashlytics.android.Crashlytics;

import f.b.k;
import f.b.w.e_2;
import f.b.w.f_2;

public class BookmarkRepository {

    private d.b.a.a.d_2 preferences;
    private d.b.a.a.b_2<String> bookmarksPref;

    /**
     * Bookmarks are kept as one serialized string under "bookmarks", empty by default.
     */
    public BookmarkRepository(Context context) {
        preferences = d.b.a.a.d_2.a(PreferenceManager.getDefaultSharedPreferences(context));
        bookmarksPref = preferences.a("bookmarks", "");
    }

    /**
     * Adds the movie if it is absent, otherwise removes it, and then saves the whole list again.
     * Matching relies on Movie equality.
     */
    public void toggleBookmark(final Movie movie) {
        loadBookmarks(1).a(new e_2<Movie2>() {
            @Override
            public void accept(Movie2 bookmarks) throws Exception {
                if (bookmarks.page.movies.contains(movie))
                    bookmarks.page.movies.remove(movie);
                else
                    bookmarks.page.movies.add(movie);
                // If serialization throws, this empty string is what gets stored.
                String bookmarksJson = "";
                try {
                    bookmarksJson = new d.d.b.e_2().a(bookmarks);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                bookmarksPref.set(bookmarksJson);
            }
        }, new e_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Crashlytics.logException(throwable);
            }
        });
    }

    /**
     * Only page 1 holds bookmarks; every other page, or an empty string, yields a Movie2 with an
     * empty page.
     */
    public k<Movie2> loadBookmarks(int page) {
        Movie2 movies = new Movie2();
        movies.page = new Movie2.Page();
        String bookmarksJson = bookmarksPref.get();
        if (page == 1 && !bookmarksJson.equals("")) {
            // If parsing fails, the empty Movie2 built above is returned instead.
            try {
                movies = new d.d.b.e_2().a(bookmarksJson, Movie2.class);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return k.c(movies);
    }

    /**
     * Checks page 1, the only page that holds bookmarks.
     */
    public k<Boolean> isBookmarked(final Movie movie) {
        return loadBookmarks(1).b(new f_2<Movie2, Boolean>() {
            @Override
            public Boolean a(Movie2 bookmarks) throws Exception {
                return bookmarks.page.movies.contains(movie);
            }
        });
    }

    public k<String> getBookmarksJson() {
        return bookmarksPref.a();
    }
}
