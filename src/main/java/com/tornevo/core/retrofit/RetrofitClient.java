package com.tornevo.core.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.tornevo.core.Appx;
import com.tornevo.core.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared client per base URL. getInstance builds a new one whenever the configured URL
 * changes, so callers should ask for it each time rather than keep an old Api.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final String url;
    private final Retrofit retrofit;
    private final Api api;

    private RetrofitClient(String url) {
        this.url = url;
        retrofit = new Retrofit.Builder().baseUrl(url)
                // callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        // the base URL setting: string resource base_url, overridden by the system property api.base.url
        String url = System.getProperty("api.base.url", Appx.getInstance().getString(R.string.base_url));
        // Comparing URLs lets a changed api.base.url property take effect on the next call without
        // restarting the process.
        if (instance == null || !instance.url.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Api getApi() {
        return api;
    }
}
