/*
 * Gson model of one movie and its torrent list, read from the movie list JSON. Each field starts
 * with a placeholder ("-", 0, an empty genre array, id -1) that stays when the JSON omits the key,
 * because Gson runs the no-argument constructor. The torrents field has no placeholder. Getters
 * return the stored values, and the saved flag is the only field changed after parsing, through
 * setSaved.
 */
package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Movie {
    @SerializedName("id")
    private int id = -1;
    @SerializedName("url")
    private String url = "-";
    @SerializedName("imdb_code")
    private String imdbCode = "-";
    @SerializedName("title")
    private String title = "-";
    @SerializedName("year")
    private int year = 0;
    @SerializedName("rating")
    private float rating = 0;
    @SerializedName("runtime")
    private int runtime = 0;
    @SerializedName("genres")
    private String[] genres = new String[0];
    @SerializedName("description_full")
    private String descriptionFull = "-";
    @SerializedName("yt_trailer_code")
    private String trailerCode = "-";
    @SerializedName("mpa_rating")
    private String mpaRating = "-";

    @SerializedName("background_image")
    private String backgroundImage = "-";

    @SerializedName("medium_cover_image")
    private String mediumCoverImage = "-";

    @SerializedName("large_cover_image")
    private String largeCoverImage = "-";

    /**
     * No initializer, so getTorrents returns null when the JSON has no torrents key.
     */
    @SerializedName("torrents")
    private List<Torrent> torrents;
    /**
     * Gson still maps this unannotated field under the key "watched"; otherwise only setSaved
     * changes it.
     */
    private boolean watched = false;

    public boolean isSaved() {
        return watched;
    }

    public String getBackgroundImageUrl() {
        return backgroundImage;
    }

    /**
     * One torrent entry. No field has a default, so an absent key leaves a string null and a count
     * 0.
     */
    public static class Torrent {
        @SerializedName("url")
        private String url;
        @SerializedName("hash")
        private String hash;
        @SerializedName("quality")
        private String quality;
        @SerializedName("seeds")
        private int seeds;
        @SerializedName("peers")
        private int peers;
        @SerializedName("size")
        private String size;

        public String getHash() {
            return hash;
        }

        public int getPeers() {
            return peers;
        }

        public String getQuality() {
            return quality;
        }

        public int getSeeds() {
            return seeds;
        }

        public String getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }

    public void setSaved(boolean watched) {
        this.watched = watched;
    }

    public String getDescription() {
        return descriptionFull;
    }

    public String[] getGenres() {
        return genres;
    }

    public int getId() {
        return id;
    }

    public String getImdbId() {
        return imdbCode;
    }

    /**
     * Equality compares ids only, so two copies with id 42 but different titles are equal, and two
     * movies that both lacked an id are equal through the shared -1.
     */
    @Override
    public boolean equals(Object obj) {
        return ((Movie) obj).getId() == getId();
    }

    public String getLargeCoverImage() {
        return largeCoverImage;
    }

    public String getMediumCoverImage() {
        return mediumCoverImage;
    }

    public String getMpaRating() {
        return mpaRating;
    }

    public float getRating() {
        return rating;
    }

    public int getRuntime() {
        return runtime;
    }

    /**
     * The poster is the large cover image.
     */
    public String getPosterUrl() {
        return getLargeCoverImage();
    }

    public String getTitle() {
        return title;
    }

    public List<Torrent> getTorrents() {
        return torrents;
    }

    public String getYtsUrl() {
        return url;
    }

    public int getYear() {
        return year;
    }

    /**
     * Appends the trailer code to the YouTube watch address, so when the JSON had no code the
     * address ends in the "-" placeholder.
     */
    public String getTrailerUrl() {
        return "https://www.youtube.com/watch?v=" + getTrailerCode();
    }

    public String getTrailerCode() {
        return trailerCode;
    }
}
