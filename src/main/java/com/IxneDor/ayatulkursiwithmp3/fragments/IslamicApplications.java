/*
 * Fragment that shows a banner ad above a list whose rows all come from CustomAdapter. The Context
 * saved in onAttach is used later in onCreateView for the connectivity check and to build the
 * adapter, which relies on the fragment lifecycle calling onAttach before the view is created.
 */
package com.IxneDor.ayatulkursiwithmp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.adapters.CustomAdapter;
import com.IxneDor.ayatulkursiwithmp3.utils.DeviceUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class IslamicApplications extends Fragment {
    Context context;
    ListView lv;


    public static final IslamicApplications newInstance(String value) {
        IslamicApplications f = new IslamicApplications();
        Bundle bundle = new Bundle();
        bundle.putString("bString", value);
        f.setArguments(bundle);
        return f;
    }

    public IslamicApplications() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.islamic_applications, null);

        AdView adView = view.findViewById(R.id.ad);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        // The ad request is sent whether or not a network is present; only the border image
        // depends on connectivity.
        adView.loadAd(adRequestBuilder);

        // Without a network the ad border image is hidden; with one it keeps the visibility set in
        // the layout.
        if (!DeviceUtils.networkAvailable(context)){
            ImageView iv_ad_border=view.findViewById(R.id.iv_ad_border);
            iv_ad_border.setVisibility(View.GONE);
        }

        lv = view.findViewById(R.id.listView);
        // The adapter is built from the attached Context alone, so CustomAdapter itself decides
        // what the list contains.
        CustomAdapter adapter = new CustomAdapter(context);
        lv.setAdapter(adapter);

        return view;
    }

}
