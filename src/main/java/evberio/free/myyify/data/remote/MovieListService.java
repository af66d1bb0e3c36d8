/*
 * Retrofit endpoints for the movie list API and the suggestion search, called by MovieApi through
 * a service made for each host. The list endpoints fix limit=25 in the path and add the @Query
 * arguments after it. Retrofit leaves out any @Query whose value is null, so unset filter fields
 * are not sent.
 */
package evberio.free.myyify.data.remote;

import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.model.SearchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MovieListService {
    /**
     * Puts sort_by=rating in the path, so these pages request ordering by rating.
     */
    @GET("api/v2/list_movies.json?limit=25&sort_by=rating")
    Observable<MovieListResponse> getTopRatedMovies(@Query("page") int page);



    @GET("api/v2/list_movies.json?limit=25")
    Observable<MovieListResponse> searchMovies(@Query("query_term") String searchTerm, @Query("page") int page);

    @GET("api/v2/list_movies.json?limit=25")
    Observable<MovieListResponse> searchMoviesFiltered(@Query("query_term") String searchTerm,
                                                       @Query("page") int page,
                                                       @Query("quality") String quality,
                                                       @Query("genre") String genre,
                                                       @Query("minimum_rating") String minimumRating,
                                                       @Query("sort_by") String sortBy);

    @GET("api/v2/list_movies.json?limit=25")
    Observable<MovieListResponse> getMovies(@Query("page") int page);

    /**
     * Returns SearchResponse rather than MovieListResponse; MovieApi.autocompleteFromHost rewrites
     * its cover paths into absolute URLs.
     */
    @GET("ajax/search")
    Observable<SearchResponse> searchSuggestions(@Query("query") String searchTerm);
}
