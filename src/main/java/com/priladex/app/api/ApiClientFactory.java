/*
 * Returns VendorApiInterface proxies backed by one cached Retrofit per base URL. getClient
 * resolves the URL, builds the Retrofit on first use and then reuses it, so changing the property
 * later sends new proxies to a different cached client.
 */
package com.priladex.app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the {@link VendorApiInterface}. The base URL is the system property "priladex.api.url"
 * (default http://127.0.0.1:8080/), read on every call; one Retrofit is kept per base URL.
 * Callbacks of enqueued calls run on the main thread.
 */
public class ApiClientFactory {

    public static final String BASE_URL_PROPERTY = "priladex.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * A plain HashMap, guarded by the synchronized getClient; nothing else touches it.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    public static VendorApiInterface createApi() {
        return getClient().create(VendorApiInterface.class);
    }

    private static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .callbackExecutor(new MainThreadExecutor())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Posts callbacks to the main looper, as Retrofit does by itself on a device. Set explicitly so
     * the same holds where the VM is not recognised as Android (e.g. Robolectric).
     */
    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // A new Handler for each callback, each posting to the main looper, so callbacks run
            // there in the order they are posted.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
