/*
 * Carries the four search settings (quality, genre, minimum rating and sort order) as strings that
 * SearchFragment edits through dialogs and SearchResultsFragment reads back. It is Serializable so
 * getSerializable can return it, as SearchResultsFragment does.
 */
package evberio.free.myyify.search.filter;

import java.io.Serializable;

public class SearchFilter implements Serializable {
    /**
     * The defaults "all", "all", "0" and "date_added" are the first value in each of
     * SearchFragment's value arrays, so a fresh filter matches the first option of every dialog.
     */
    private String quality = "all";
    private String genre = "all";
    private String minimumRating = "0";
    private String sortBy = "date_added";

    public String getGenre() {
        return genre;
    }

    public String getQuality() {
        return quality;
    }

    public String getMinimumRating() {
        return minimumRating;
    }

    public String getSortBy() {
        return sortBy;
    }

    /**
     * Joins the fields as query parameters in a fixed order; with the defaults it yields
     * quality=all&minimum_rating=0&genre=all&sort_by=date_added.
     */
    @Override
    public String toString() {
        return "quality=" + getQuality() + "&minimum_rating=" + getMinimumRating()
                + "&genre=" + getGenre() + "&sort_by=" + getSortBy();
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setMinimumRating(String minimumRating) {
        this.minimumRating = minimumRating;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
