/*
 * Gson model of a search reply whose data array becomes the suggestion list, or null if absent.
 */
package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("data")
    private List<MovieSuggestion> data;

    public List<MovieSuggestion> getMovies() {
        return data;
    }

    public void setMovies(List<MovieSuggestion> data) {
        this.data = data;
    }
}
