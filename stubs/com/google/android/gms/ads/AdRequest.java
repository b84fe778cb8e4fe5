/*
 * Stand-in for the Google Mobile Ads request (com.google.android.gms.ads), which is not served
 * here. There is no ad service to send it to, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
