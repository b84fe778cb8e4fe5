/*
 * Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads), which is not
 * served here and has no ad service to talk to: it never loads, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // no ad service: the ad stays unloaded and no listener is called
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
