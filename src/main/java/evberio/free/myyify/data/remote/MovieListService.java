package evberio.free.myyify.data.remote;

import evberio.free.myyify.model.Movie2;
import evberio.free.myyify.model.SearchResponse;

import io.reactivex.Observable;

import j.x.p;

/**
 * All paths are relative, so each base URL must end with "/". The list endpoints return at most 25
 * movies per page.
 */
public interface MovieListService {
    @j.x.d_2("api/v2/list_movies.json?limit=25&sort_by=rating")
    Observable<Movie2> getTopRatedMovies(@p("page") int page);



    @j.x.d_2("api/v2/list_movies.json?limit=25")
    Observable<Movie2> searchMovies(@p("query_term") String searchTerm, @p("page") int page);

    @j.x.d_2("api/v2/list_movies.json?limit=25")
    Observable<Movie2> searchMoviesFiltered(@p("query_term") String searchTerm,
                                   @p("page") int page,
                                   @p("quality") String quality,
                                   @p("genre") String genre,
                                   @p("minimum_rating") String minimumRating,
                                   @p("sort_by") String sortBy);

    @j.x.d_2("api/v2/list_movies.json?limit=25")
    Observable<Movie2> getMovies(@p("page") int page);

    /**
     * Autocomplete uses its own endpoint; its cover paths are made absolute in MovieApi.
     */
    @j.x.d_2("ajax/search")
    Observable<SearchResponse> searchSuggestions(@p("query") String searchTerm);
}
