/*
 * Lazily builds one shared Retrofit instance. It uses Gson conversion, full request and response
 * body logging, 50-second read and connect timeouts, and callbacks posted to the main thread.
 */
package com.prilaria.viewer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofitInstance;

    public static Retrofit getClient() {

        // The instance is built on the first call and reused afterwards. If building throws, the
        // stack trace is printed and null is returned, and the next call tries again.
        if (retrofitInstance == null) {
            try {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                // BODY level logs headers and full bodies of every request and response.
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Both limits are 50 seconds, so a call to a slow or unreachable backend can wait
                // that long before failing.
                builder.readTimeout(50, TimeUnit.SECONDS);
                builder.connectTimeout(50, TimeUnit.SECONDS);
                builder.addInterceptor(httpLoggingInterceptor);

                OkHttpClient client = builder.build();
                retrofitInstance = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        // The system property "viewer.api.base_url" points the app at another backend.
                        .baseUrl(System.getProperty("viewer.api.base_url", "http://backend.example/Calc/"))
                        // Callbacks run on the main looper, as on a device.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .client(client)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return retrofitInstance;
    }
}
