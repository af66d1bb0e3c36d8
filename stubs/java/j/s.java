package j;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement of the HTTP client library the app was built with (it cannot read these annotation
 * types). a(Class) makes a service whose methods GET the URL made of the base URL, the method's
 * path and its query parameters (or its @t URL) with OkHttp, and parse the body with Gson into the
 * method's type argument: an Observable sends one request per subscription, b_2 when it is executed.
 */
public class s {
    private final HttpUrl baseUrl;
    private final j.w.a.a_2 converter;
    private final OkHttpClient client = new OkHttpClient();

    s(HttpUrl baseUrl, j.w.a.a_2 converter) {
        this.baseUrl = baseUrl;
        this.converter = converter;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    final Callable<Object> request = () -> get(method, args);
                    if (method.getReturnType() == Observable.class) {
                        return Observable.fromCallable(request);
                    }
                    return new j.b_2<>(request);
                });
    }

    private Object get(Method method, Object[] args) throws Exception {
        HttpUrl url = baseUrl.resolve(method.getAnnotation(j.x.d_2.class).value());
        HttpUrl.Builder builder = url.newBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof j.x.t) {
                    builder = baseUrl.resolve((String) args[i]).newBuilder();
                } else if (annotation instanceof j.x.p && args[i] != null) {
                    builder.addQueryParameter(((j.x.p) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new i_2(response.code(), response.message());
            }
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return converter.convert(response.body().string(), type);
        }
    }

    /**
     * Collects the base URL and the converter; a() builds the client.
     */
    public static class b_2 {
        private HttpUrl baseUrl;
        private j.w.a.a_2 converter;

        public b_2 a(j.w.a.a_2 converter) {
            this.converter = converter;
            return this;
        }

        public b_2 a(j.v.a.h_2 adapter) {
            return this;
        }

        public b_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public s a() {
            return new s(baseUrl, converter);
        }
    }
}
