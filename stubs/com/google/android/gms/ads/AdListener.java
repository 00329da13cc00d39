/*
 * Stand-in for Google Mobile Ads, which is not served here and is an ad service: the callbacks an
 * ad's owner overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
