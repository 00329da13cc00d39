/*
 * Stand-in for Google Mobile Ads, which is not served here and is an ad service: a request carries
 * nothing, as there is no ad service to send it to.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
