package com.letv.alliance.android.client.data.base;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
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
