/*
 * Stand-in for the ad service's interstitial: the ad service is not rebuilt here. Every load
 * fails with "no fill", so the listener hears onAdFailedToLoad and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once, inside this call, whereas the real interstitial reports its result
     * asynchronously later.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }
}
