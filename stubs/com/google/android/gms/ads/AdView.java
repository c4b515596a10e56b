/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It takes its
 * place in the layouts and stays empty, since no ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing and never reports back, unlike the real AdView, which loads asynchronously and
     * notifies its AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}
