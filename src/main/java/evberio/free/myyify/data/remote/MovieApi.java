/*
 * Wraps the MovieListService endpoints in static methods that try each base URL in turn until one
 * succeeds. Every public request method builds the same chain: the first host's request, then on
 * its error the next host's, down to the last host, whose error reaches the subscriber. All these
 * chains write the shared static hostIndex, only on errors, and getCurrentBaseUrl reads it.
 * Autocomplete replies have their cover paths made absolute on the answering host, and plain
 * searches page through results until a matching movie turns up.
 */
package evberio.free.myyify.data.remote;

import evberio.free.myyify.model.Movie;
import evberio.free.myyify.model.MovieListResponse;
import evberio.free.myyify.model.MovieSuggestion;
import evberio.free.myyify.model.SearchResponse;
import evberio.free.myyify.search.filter.SearchFilter;
import evberio.free.myyify.util.PackageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MovieApi {
    /**
     * This order is the fallback order, and every chain starts at index 0. getCurrentBaseUrl
     * indexes this array with hostIndex.
     */
    private static final String[] baseUrls = {"https://yts.ms/", "https://mirror-one.example/", "https://mirror-two.example/"};
    /**
     * Written from doOnError callbacks on whatever thread the failing request signals on. A
     * success leaves the value as it was.
     */
    private static int hostIndex = 0;

    // Each host is tried in order; on failure the next one is used and hostIndex follows it.
    public static Observable<MovieListResponse> listMovies(final int page) {
        // The chain is built from the last host backwards so that each earlier host can resume
        // into the one after it. When the last host fails, hostIndex goes back to 0 and the error
        // passes on to the subscriber.
        Observable<MovieListResponse> data = listMoviesFromHost(baseUrls[baseUrls.length - 1], page).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hostIndex = 0;
            }
        });

        // With three hosts the loop runs for i = 1 and then i = 0, giving host0, then host1, then
        // host2. If host0 and host1 fail and host2 answers, hostIndex is set first to 1, then to
        // 2, and host2's response is delivered.
        for (int i = baseUrls.length - 2; i >= 0; i--) {
            final int hostPosition = i;
            data = listMoviesFromHost(baseUrls[i], page)
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Points hostIndex at the host that onErrorResumeNext is about to try.
                            hostIndex = hostPosition + 1;
                        }
                    })
                    .onErrorResumeNext(data);
        }

        return data;
    }

    /**
     * Same fallback chain as listMovies, built over autocompleteFromHost.
     */
    public static Observable<SearchResponse> autocomplete(final String query) {
        Observable<SearchResponse> data = autocompleteFromHost(baseUrls[baseUrls.length - 1], query).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hostIndex = 0;
            }
        });
        for (int i = baseUrls.length - 2; i >= 0; i--) {
            final int hostPosition = i;
            data = autocompleteFromHost(baseUrls[i], query).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hostIndex = hostPosition + 1;
                }
            }).onErrorResumeNext(data);
        }

        return data;
    }


    /**
     * Same fallback chain as listMovies, for the rating-sorted list.
     */
    public static Observable<MovieListResponse> listTopRated(final int page) {
        Observable<MovieListResponse> data = listTopRatedFromHost(baseUrls[baseUrls.length - 1], page).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hostIndex = 0;
            }
        });
        for (int i = baseUrls.length - 2; i >= 0; i--) {
            final int hostPosition = i;
            data = listTopRatedFromHost(baseUrls[i], page).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hostIndex = hostPosition + 1;
                }
            }).onErrorResumeNext(data);
        }

        return data;
    }

    private static Observable<SearchResponse> autocompleteFromHost(final String host, final String searchTerm) {
        return PackageUtils.createService(MovieListService.class, host)
                .searchSuggestions(searchTerm)
                .map(new Function<SearchResponse, SearchResponse>() {
                    @Override
                    public SearchResponse apply(SearchResponse searchResponse) throws Exception {
                        // A null movie list makes size() throw here, and that error moves the
                        // chain on to the next host, just as a network error does.
                        List<MovieSuggestion> movies = searchResponse.getMovies();
                        List<MovieSuggestion> hostedMovies = new ArrayList<>();
                        for (int i = 0; i < movies.size(); i++) {
                            MovieSuggestion movie = movies.get(i);
                            URL oldPath = new URL(host);
                            // Keeps the base URL's protocol, host and port and takes the movie's
                            // cover path as the file part, dropping any path in the base URL.
                            // getPort() is -1 when the base names no port, so none appears in the
                            // result, which is stored through setUrl.
                            URL newPath = new URL(oldPath.getProtocol(), oldPath.getHost(), oldPath.getPort(), movie.getCoverUrl(), null);
                            movie.setUrl(newPath.toString());
                            hostedMovies.add(movie);
                        }
                        // The replacement list is an ArrayList, which is the type
                        // MovieAutoCompleteAdapter.updateData casts to.
                        searchResponse.setMovies(hostedMovies);
                        return searchResponse;
                    }
                });
    }

    private static Observable<MovieListResponse> listMoviesFromHost(String host, int page) {
        return PackageUtils.createService(MovieListService.class, host).getMovies(page);
    }

    /**
     * Uses the same host ordering as listMovies. It yields a single matching movie, not a full
     * page, or an empty page when no page holds a match.
     */
    public static Observable<MovieListResponse> searchMovies(final String query, final int quality, final int page) {
        Observable<MovieListResponse> data = searchFromHost(baseUrls[baseUrls.length - 1], query, quality, page).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hostIndex = 0;
            }
        });
        for (int i = baseUrls.length - 2; i >= 0; i--) {
            final int hostPosition = i;
            data = searchFromHost(baseUrls[i], query, quality, page).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hostIndex = hostPosition + 1;
                }
            }).onErrorResumeNext(data);
        }

        return data;
    }

    /**
     * Same fallback chain as listMovies. Unlike searchMovies, it returns the host's page as sent,
     * with quality, genre, minimum rating and sort taken from filter.
     */
    public static Observable<MovieListResponse> searchMoviesWithFilters(final String query, final int page, final SearchFilter filter) {
        Observable<MovieListResponse> data = searchFromHostWithFilters(baseUrls[baseUrls.length - 1], query, page, filter).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hostIndex = 0;
            }
        });
        for (int i = baseUrls.length - 2; i >= 0; i--) {
            final int hostPosition = i;
            data = searchFromHostWithFilters(baseUrls[i], query, page, filter).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hostIndex = hostPosition + 1;
                }
            }).onErrorResumeNext(data);
        }

        return data;
    }

    private static Observable<MovieListResponse> searchFromHostWithFilters(final String host, final String query, final int page, final SearchFilter filter) {
        return PackageUtils.createService(MovieListService.class, host)
                .searchMoviesFiltered(query, page, filter.getQuality(), filter.getGenre(), filter.getMinimumRating(), filter.getSortBy());
    }

    private static Observable<MovieListResponse> listTopRatedFromHost(String host, int page) {
        return PackageUtils.createService(MovieListService.class, host).getTopRatedMovies(page);
    }

    private static Observable<MovieListResponse> searchFromHost(final String host, final String query, final int quality, final int page) {
        return PackageUtils.createService(MovieListService.class, host).searchMovies(query, page)
                .flatMap(new Function<MovieListResponse, ObservableSource<? extends MovieListResponse>>() {
                    @Override
                    public ObservableSource<? extends MovieListResponse> apply(MovieListResponse movies) throws Exception {
                        // When no movie on this page matches the query and quality, the next page
                        // is requested from the same host. Each step is a new request, and the
                        // paging ends on a match, on a page with no movies, or on an error.
                        Movie foundMovie = movies.page.findMovie(query, quality);
                        // The single match replaces the page's movie list, and the rest of the
                        // response, such as pageNumber, stays as the host sent it.
                        if (null != foundMovie) {
                            List<Movie> list = new ArrayList<>();
                            list.add(foundMovie);
                            movies.page.movies = list;
                            return Observable.just(movies);
                        }
                        if (movies.page.movies.isEmpty()) {
                            return Observable.just(movies);
                        }

                        // The next page number comes from the response's pageNumber, not from the
                        // page argument: a reply for page 3 with no match leads to a request for
                        // page 4. An error on any later page fails this whole host, and
                        // searchMovies then restarts on the next host from the page first
                        // requested.
                        return searchFromHost(host, query, quality, movies.page.pageNumber + 1);
                    }
                });
    }

    /**
     * Reflects the last failover or reset, which is not always the host that served the most
     * recent successful request.
     */
    public static String getCurrentBaseUrl() {
        return baseUrls[hostIndex];
    }
}
