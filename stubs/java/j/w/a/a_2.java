package j.w.a;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Replacement of the HTTP client's Gson converter: turns a response body into the given type.
 */
public class a_2 {
    private final Gson gson = new Gson();

    public static a_2 a() {
        return new a_2();
    }

    public Object convert(String body, Type type) throws IOException {
        return gson.getAdapter(TypeToken.get(type)).fromJson(body);
    }
}
