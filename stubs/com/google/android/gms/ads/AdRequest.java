/*
 * Stand-in for the ad service's AdRequest: the ad service is not rebuilt here. It carries no
 * targeting; the stand-in's ads never fill.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
