/*
 * Gson model of a search suggestion with a title, a year and a cover image URL, each starting as a
 * placeholder.
 */
package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

import evberio.free.myyify.data.remote.MovieApi;

public class MovieSuggestion {

    @SerializedName("title")
    private String title = "-";
    @SerializedName("year")
    private int year = 0;
    @SerializedName("img")
    private String img = "-";

    public String getCoverUrl() {
        return img;
    }

    public int getYear() {
        return year;
    }

    // Moves the image URL onto the current API host over https; returns it unchanged on failure.
    private static String rewriteToHttps(String url) {
        try {
            URL u = new URL(url);
            URL https = new URL("https", MovieApi.getCurrentBaseUrl()
                    .replace("https://", "").replace("/", ""),
                    u.getPort(), u.getFile());
            return https.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Only values set here are rewritten; an img filled by Gson stays as parsed.
     */
    public void setUrl(String img) {
        this.img = rewriteToHttps(img);
    }

    public String getTitle() {
        return title;
    }
}
