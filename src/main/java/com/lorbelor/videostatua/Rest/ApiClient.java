/*
 * Builds the single Retrofit client the app calls through, and rebuilds it only when the
 * configured address differs from the one it was built with.
 */
package com.lorbelor.videostatua.Rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's address is the setting videostatua.server (a system property), by default a
 * server on this machine.
 */
public class ApiClient {

    public static final String SERVER_SETTING = "videostatua.server";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Read on every call, so a change to the property takes effect on the next getClient;
        // Retrofit requires a base URL that ends in a slash.
        String baseUrl = System.getProperty(SERVER_SETTING, "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Callbacks touch views, so they run on the main looper as they do on a device.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
