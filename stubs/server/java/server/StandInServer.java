package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Stand-in for the movie-list API hosts and the update server, which cannot be reached here. It
 * runs on this machine as an HTTPS tunnelling proxy (MockWebServer) with a certificate for the
 * hosts the app names, and the app is pointed at it with settings only: https.proxyHost/Port and
 * a trust store. Every answer is computed from the data files beside it (movies.json, update.json,
 * files/); the images that movies.json names are each one solid colour computed from the slug.
 */
public class StandInServer extends Dispatcher {
    static final String[] HOSTS = {"yts.ms", "mirror-one.example", "mirror-two.example", "update.example"};
    private static StandInServer instance;

    private final MockWebServer server = new MockWebServer();
    private final File trustStore;
    private final JsonArray movies;
    private final Set<String> images = new HashSet<>();
    private final Set<String> failingHosts = new HashSet<>();
    private volatile boolean unreachable;
    private volatile String updateInfo;

    /**
     * Starts the stand-in once in this class loader and points this JVM's HTTPS at it.
     */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
        }
        instance.pointHere();
        return instance;
    }

    private StandInServer() throws Exception {
        movies = JsonParser.parseString(read("movies.json")).getAsJsonArray();
        updateInfo = read("update.json");
        System.setProperty("java.awt.headless", "true");
        for (JsonElement element : movies) {
            for (String field : new String[]{"background_image", "medium_cover_image", "large_cover_image"}) {
                images.add(HttpUrl.get(element.getAsJsonObject().get(field).getAsString()).encodedPath());
            }
        }
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("stand-in");
        for (String host : HOSTS) {
            certificate.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certificate.build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", held.certificate());
        trustStore = File.createTempFile("stand-in", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "stand-in".toCharArray());
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(new KeyManager[]{new HandshakeCertificates.Builder().heldCertificate(held).build().keyManager()},
                null, null);
        server.useHttps(context.getSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    private void pointHere() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        reset();
    }

    /** Every host answers again, with the update info of the data file. */
    public void reset() {
        failingHosts.clear();
        unreachable = false;
        updateInfo = read("update.json");
    }

    /** The host answers every request with HTTP 500. */
    public void fail(String host) {
        failingHosts.add(host);
    }

    /** Every connection is dropped, as if no server could be reached. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    public void setUpdateInfo(int latestVersion, String appUrl, String newPackageName) {
        JsonObject info = new JsonObject();
        info.addProperty("latestVersion", latestVersion);
        info.addProperty("appUrl", appUrl);
        info.addProperty("newPackageName", newPackageName);
        updateInfo = info.toString();
    }

    /** Requests answered so far, the tunnels opened included. */
    public int requestCount() {
        return server.getRequestCount();
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return peek();
        }
        if (unreachable) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String host = request.getHeader("Host");
        if (failingHosts.contains(host)) {
            return new MockResponse().setResponseCode(500).setBody("failing");
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/api/v2/list_movies.json")) {
            return json(listMovies(url));
        } else if (path.equals("/ajax/search")) {
            return json(search(url.queryParameter("query")));
        } else if (path.equals("/update.json")) {
            return json(updateInfo);
        } else if (images.contains(path)) {
            return image(url.pathSegments().get(3));
        } else if (path.startsWith("/files/")) {
            InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(path.substring(1));
            if (in != null) {
                try {
                    return new MockResponse().setBody(new Buffer().readFrom(in));
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private String listMovies(HttpUrl url) {
        String query = param(url, "query_term", "").toLowerCase(Locale.US);
        String quality = param(url, "quality", "all");
        String genre = param(url, "genre", "all");
        float minimumRating = Float.parseFloat(param(url, "minimum_rating", "0"));
        final String sortBy = param(url, "sort_by", "date_added");
        int limit = Integer.parseInt(param(url, "limit", "20"));
        int page = Integer.parseInt(param(url, "page", "1"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : movies) {
            JsonObject movie = element.getAsJsonObject();
            if (movie.get("title").getAsString().toLowerCase(Locale.US).contains(query)
                    && (quality.equals("all") || hasQuality(movie, quality))
                    && (genre.equals("all") || hasGenre(movie, genre))
                    && movie.get("rating").getAsFloat() >= minimumRating) {
                found.add(movie);
            }
        }
        Comparator<JsonObject> order;
        if (sortBy.equals("title")) {
            order = Comparator.comparing(movie -> movie.get("title").getAsString());
        } else {
            order = Comparator.comparing((JsonObject movie) -> sortValue(movie, sortBy)).reversed();
        }
        found.sort(order);

        JsonObject data = new JsonObject();
        data.addProperty("movie_count", found.size());
        data.addProperty("limit", limit);
        data.addProperty("page_number", page);
        int from = (page - 1) * limit;
        if (from < found.size()) {
            JsonArray pageMovies = new JsonArray();
            for (JsonObject movie : found.subList(from, Math.min(from + limit, found.size()))) {
                pageMovies.add(movie);
            }
            data.add("movies", pageMovies);
        }
        return answer(data);
    }

    private String search(String query) {
        JsonArray found = new JsonArray();
        for (JsonElement element : movies) {
            JsonObject movie = element.getAsJsonObject();
            String title = movie.get("title").getAsString();
            if (query != null && title.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                JsonObject suggestion = new JsonObject();
                suggestion.add("url", movie.get("url"));
                suggestion.addProperty("img", HttpUrl.get(movie.get("medium_cover_image").getAsString()).encodedPath());
                suggestion.addProperty("title", title);
                suggestion.add("year", movie.get("year"));
                found.add(suggestion);
            }
        }
        return answer(found);
    }

    private static double sortValue(JsonObject movie, String sortBy) {
        if (sortBy.equals("seeds") || sortBy.equals("peers")) {
            double most = 0;
            for (JsonElement torrent : movie.getAsJsonArray("torrents")) {
                most = Math.max(most, torrent.getAsJsonObject().get(sortBy).getAsDouble());
            }
            return most;
        }
        String field = sortBy.equals("date_added") ? "date_uploaded_unix" : sortBy;
        return movie.has(field) ? movie.get(field).getAsDouble() : 0;
    }

    private static boolean hasQuality(JsonObject movie, String quality) {
        for (JsonElement torrent : movie.getAsJsonArray("torrents")) {
            if (torrent.getAsJsonObject().get("quality").getAsString().equals(quality)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasGenre(JsonObject movie, String genre) {
        for (JsonElement each : movie.getAsJsonArray("genres")) {
            if (each.getAsString().equalsIgnoreCase(genre)) {
                return true;
            }
        }
        return false;
    }

    /** A small JPEG of one solid colour: the slug's hash, its bits spread. */
    private static MockResponse image(String slug) {
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        int hash = (slug.hashCode() ^ (slug.hashCode() >>> 16)) * 0x45d9f3b;
        int rgb = hash ^ (hash >>> 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(out.toByteArray()));
    }

    private static String param(HttpUrl url, String name, String absent) {
        String value = url.queryParameter(name);
        return value == null || value.isEmpty() ? absent : value;
    }

    private static String answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("data", data);
        return new Gson().toJson(answer);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static String read(String resource) {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource)) {
            return new Buffer().readFrom(in).readUtf8();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + resource, e);
        }
    }
}
