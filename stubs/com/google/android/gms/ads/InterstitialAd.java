/*
 * Stand-in for Google Mobile Ads, which is not served here and is an ad service: there is no ad
 * service, so every load fails and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** The code the real service gives when it cannot be reached. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
