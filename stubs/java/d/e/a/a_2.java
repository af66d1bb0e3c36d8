package d.e.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement of the file download library's task. The served library (FileDownloader 1.7.7) runs
 * its downloads in a service it binds; under Robolectric that bind hands back no working binder and
 * the library fails with a NullPointerException before it downloads. start() GETs the URL with
 * OkHttp into the path on a background thread and reports each step to the listener on the main
 * thread.
 */
public class a_2 {
    private final String url;
    private String path;
    private i_2 listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    a_2(String url) {
        this.url = url;
    }

    public a_2 b(String path) {
        this.path = path;
        return this;
    }

    public a_2 a(i_2 listener) {
        this.listener = listener;
        return this;
    }

    public int start() {
        main.post(() -> listener.b(this, 0, 0));
        new Thread(this::download, "download").start();
        return url.hashCode();
    }

    private void download() {
        main.post(() -> listener.c(this));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            final int total = (int) response.body().contentLength();
            final String etag = response.header("ETag");
            main.post(() -> listener.a(this, etag, false, 0, total));
            File file = new File(path);
            file.getParentFile().mkdirs();
            int soFar = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final int done = soFar;
                    main.post(() -> listener.c(this, done, total));
                }
            }
            listener.a(this);
            main.post(() -> listener.b(this));
        } catch (final Exception e) {
            main.post(() -> listener.a(this, e));
        }
    }
}
