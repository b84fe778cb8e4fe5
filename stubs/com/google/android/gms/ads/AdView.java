/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads), which is not served
 * here and has no ad service to talk to: an empty view that never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // no ad service: nothing is loaded and nothing is shown
    }
}
