/*
 * Stand-in for Google Mobile Ads, which is not served here and is an ad service: a banner that
 * stays empty, as there is no ad service to fill it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
