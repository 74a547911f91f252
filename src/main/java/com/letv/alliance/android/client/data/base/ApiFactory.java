package com.letv.alliance.android.client.data.base;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API工厂
 */
public class ApiFactory {
    /**
     * Passes a null cookie jar on to the three-argument form, so the client gets none.
     */
    public static <T> T newApi(String baseUrl, Class<T> clazz) {
        return newApi(baseUrl, clazz, null);
    }

    /**
     * With the system property lecube.host set (e.g. http://127.0.0.1:41234), a request to
     * scheme://host[:port]/path?query goes to ${lecube.host}/host[:port]/path?query, the stand-in
     * server (stubs/stubserver); unset, it goes where the code addresses it. Read on each request,
     * so a client built before the property was set follows it too.
     */
    static final Interceptor HOST_SETTING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String host = System.getProperty("lecube.host");
            if (host == null || host.isEmpty()) return chain.proceed(chain.request());
            String url = chain.request().url().toString();
            return chain.proceed(chain.request().newBuilder()
                    .url(host + "/" + url.substring(url.indexOf("://") + 3)).build());
        }
    };

    /**
     * Creates a Retrofit service of type T for baseUrl, with Gson converting bodies and full
     * request and response bodies printed to standard output.
     */
    public static <T> T newApi(String baseUrl, Class<T> clazz, CookieJar cookieJar) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                System.out.println(message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .addInterceptor(HOST_SETTING)
                .addInterceptor(loggingInterceptor)
                .readTimeout(10, TimeUnit.SECONDS);
        // The jar is set only when one is given; otherwise the builder keeps its default.
        if (cookieJar != null) okBuilder.cookieJar(cookieJar);

        OkHttpClient client = okBuilder.build();
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(client).build()
                .create(clazz);
    }
}
