package d.d.b;

import com.google.gson.Gson;

/**
 * Bridge: Gson under the name the app code uses; a(String, Class) is fromJson, a(Object) toJson.
 */
public class e_2 {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String a(Object value) {
        return gson.toJson(value);
    }
}
