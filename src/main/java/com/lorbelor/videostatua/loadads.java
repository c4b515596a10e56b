/*
 * Singleton helpers that run before an action. loadInterstitialAds shows an ad and then runs the
 * caller's action through MyCallback. hasPermissions checks runtime grants. The two static methods
 * check for a connected network and tell the user when there is none. The ad listener is the only
 * route to the callback, so the action always waits until the ad request ends one way or the
 * other.
 */
package com.lorbelor.videostatua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial ads in front of the app's actions, and the permission and connection checks that
 * go with them.
 */
public class loadads {

    private static final loadads instance = new loadads();

    public interface MyCallback {
        void callbackCall();
    }

    public static loadads getInstance() {
        return instance;
    }

    /** Shows an interstitial if one loads; the callback runs once it closes or fails to load. */
    public void loadInterstitialAds(Activity activity, final MyCallback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads, so the caller's action runs only after the user
                // closes it.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                callback.callbackCall();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load still runs the action, so a missing ad never blocks it.
                callback.callbackCall();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True only when every listed permission is granted; with no permissions given, the loop is
     * skipped and the answer is true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasActiveInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which is how PlayerTest forces the
        // offline case.
        return info != null && info.isConnected();
    }

    public static void alert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
