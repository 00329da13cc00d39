/*
 * Fragment with a banner ad, a language choice and several links out. The open button launches the
 * activity registered for the FLIPIMAGESNEW action with a language extra, and when it returns a
 * full-screen ad is requested and shown once it loads. The language chosen in the radio group is
 * held in flag_lang and is read only when the open button is pressed. The other buttons open store
 * pages or a share chooser.
 */
package com.IxneDor.ayatulkursiwithmp3.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.moreapps.MoreAppsLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Read extends Fragment implements View.OnClickListener {
    Context context;
    MediaPlayer mp;
    /**
     * A per-instance field that starts at 0, the value the Arabic-only button sets; 1 means Arabic
     * with Urdu and 2 means Arabic with English.
     */
    int flag_lang = 0;
    /**
     * A field rather than a local, because the load callback shows the ad after onActivityResult
     * has returned.
     */
    private InterstitialAd interstitial;
    boolean flag_slide_activity = false, flag_audio = false;
    private static final String AD_UNIT_ID_FULL_SCREEN = "ca-app-pub-0000000000000000/0000000000";

    public static final Read newInstance(String value) {
        Read f = new Read();
        Bundle bundle = new Bundle();
        bundle.putString("bString", value);
        f.setArguments(bundle);
        return f;
    }

    public Read() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the store links and for creating the full-screen ad.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.read, null);

        AdView adView = view.findViewById(R.id.ad);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        adView.loadAd(adRequestBuilder);


        ImageView volume_for_android = view.findViewById(R.id.volume_for_android);
        volume_for_android.setOnClickListener(this);

        TextView button1 = view.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every language value sends the same action with a different language extra: 0
                // gives arabic, 1 gives urdu and 2 gives eng. Request code 0 is the code
                // onActivityResult checks before requesting the full-screen ad.
                if (flag_lang == 0) {
                    Intent is = new Intent("com.IxneDor.ayatulkursiwithmp3.FLIPIMAGESNEW");
                    is.putExtra("language", "arabic");
                    startActivityForResult(is, 0);

                } else if (flag_lang == 1) {
                    Intent is = new Intent("com.IxneDor.ayatulkursiwithmp3.FLIPIMAGESNEW");
                    is.putExtra("language", "urdu");
                    startActivityForResult(is, 0);
                } else if (flag_lang == 2) {
                    Intent is = new Intent("com.IxneDor.ayatulkursiwithmp3.FLIPIMAGESNEW");
                    is.putExtra("language", "eng");
                    startActivityForResult(is, 0);
                }
            }
        });
        RadioGroup rg1 = view.findViewById(R.id.radio_group1);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only these three buttons change the flag; any other id leaves it as it is.
                switch (checkedId) {
                    case R.id.radio_arabic:
                        flag_lang = 0;
                        break;
                    case R.id.radio_arabic_urdu:
                        flag_lang = 1;
                        break;
                    case R.id.radio_arabic_english:
                        flag_lang = 2;
                        break;
                }
            }
        });

        ImageView btn_rate = view.findViewById(R.id.btn_rate_us);
        btn_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MoreAppsLibrary.GoToAppStore("com.IxneDor.islamicbooks", context);
            }
        });
        ImageView btnShare = view.findViewById(R.id.iv_share);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendIt(getResources().getString(R.string.share_text_message));

            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so the ad is requested whether the launched activity
        // finished normally or was cancelled.
        if (requestCode == 0) {
            // A new ad object is created on each return from the launched activity.
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(AD_UNIT_ID_FULL_SCREEN);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown from the load callback; if loading fails, the empty failure handler
                    // shows nothing and the user stays on this screen.
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
            AdRequest adRequestBuilder = new AdRequest.Builder().build();
            interstitial.loadAd(adRequestBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.volume_for_android) {
            MoreAppsLibrary.GoToAppStore("com.IxneDor.androidvolume", context);
        }
    }

    /**
     * Sends plain text with a subject through a chooser, so the user picks the receiving app each
     * time.
     */
    private void SendIt(String text) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        i.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(i, getString(R.string.share_title)));
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
