package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills data from the "data" array; it stays null when the key is absent.
 */
public class SearchResponse {
    @SerializedName("data")
    private List<Movie3> data;

    public List<Movie3> getMovies() {
        return data;
    }

    public void setMovies(List<Movie3> data) {
        this.data = data;
    }
}
