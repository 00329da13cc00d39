/*
 * Feeds the applications list from the promoted-app list held by MoreAppsLibrary. Each entry's
 * icon, name and description are bound into a row, and a tap on the row is sent to the library's
 * store call for that package.
 */
package com.IxneDor.ayatulkursiwithmp3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.moreapps.MoreAppsLibrary;
import com.IxneDor.ayatulkursiwithmp3.moreapps.models.AppInfo;

import java.util.ArrayList;

/**
 * Rows of the Islamic Applications list: the promoted apps that are not installed. A tap opens the
 * app's cross-promotion dialog.
 */
public class CustomAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppInfo> apps;

    public CustomAdapter(Context context) {
        this.context = context;
        // Row count and contents come from this list reference, taken when the adapter is built.
        this.apps = MoreAppsLibrary.getMoreAppsList();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is rebound instead of inflated again. Every field and the click listener
        // are set again on each call, so nothing from the row's old app remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_more_apps, viewGroup, false);
        }
        final AppInfo appInfo = apps.get(i);

        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageResource(appInfo.getAppImage());
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(appInfo.getAppName());
        ((TextView) view.findViewById(R.id.tv_app_description)).setText(appInfo.getAppDescription());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppsLibrary.GoToAppStore(appInfo.getPackageName(), context);
            }
        });
        return view;
    }
}
