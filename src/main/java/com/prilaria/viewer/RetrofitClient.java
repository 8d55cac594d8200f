package com.prilaria.viewer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofitInstance;

    public static Retrofit getClient() {

        if (retrofitInstance == null) {
            try {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.e(50, TimeUnit.SECONDS);
                builder.d(50, TimeUnit.SECONDS);
                builder.a(httpLoggingInterceptor);

                OkHttpClient client = builder.build();
                retrofitInstance = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("http://backend.example/Calc/")
                        .client(client)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return retrofitInstance;
    }
}
