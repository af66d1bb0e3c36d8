/*
 * Gson model of a movie list reply, whose data object holds one page of movies and its page
 * number.
 */
package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieListResponse {
    @SerializedName("data")
    public Page page;

    public static class Page {
        @SerializedName("movies")
        public List<Movie> movies = new ArrayList<>();
        @SerializedName("page_number")
        public int pageNumber;

        /**
         * Scans in order and returns the first movie with an exactly equal title and the same
         * year, or null.
         */
        public Movie findMovie(String title, int year) {
            for (Movie movie : movies)
                if (movie.getTitle().equals(title) && movie.getYear() == year)
                    return movie;
            return null;
        }
    }
}
