/*
 * Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads), which is not served
 * here. The stand-in ads never load, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
