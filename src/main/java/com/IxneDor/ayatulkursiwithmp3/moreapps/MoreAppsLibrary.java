/*
 * Builds a shuffled list of promoted apps that are not yet installed on the device, and shows a
 * promotion dialog whose button opens one app's store page. MoreApps fills the static list from
 * four parallel resource arrays. GoToAppStore looks the requested package up in that same list, so
 * MoreApps has to run first, or any package is reported as already installed.
 */
package com.IxneDor.ayatulkursiwithmp3.moreapps;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.moreapps.models.AppInfo;
import com.IxneDor.ayatulkursiwithmp3.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MoreAppsLibrary {
    /**
     * Holds only the apps found not installed at the last MoreApps call; each call clears and
     * refills it rather than adding to it.
     */
    public static ArrayList<AppInfo> arr_app_info=new ArrayList<AppInfo>();

    public static void MoreApps(Context context)
    {
        arr_app_info.clear();

        String[] arr_app_name = context.getResources().getStringArray(R.array.more_apps_name);
        String[] arr_app_packages = context.getResources().getStringArray(R.array.more_apps_packages);
        TypedArray arr_app_image = context.getResources().obtainTypedArray(R.array.more_apps_images);
        String[] arr_app_description = context.getResources().getStringArray(R.array.more_apps_description);

        // The package array sets the count, so the name, image and description arrays need at
        // least as many entries in the same order; entry i of each describes the same app.
        for (int i = 0; i < arr_app_packages.length; i++) {
            // put an app in arrays if it is not installed already.
            if (!DeviceUtils.isPackageInstalled(arr_app_packages[i], context)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(arr_app_name[i]);
                appInfo.setPackageName(arr_app_packages[i]);
                // An image entry that is not a resource gives -1, which is stored as it is.
                int appImage = arr_app_image.getResourceId(i, -1);
                appInfo.setAppImage(appImage);
                appInfo.setAppDescription(arr_app_description[i]);
                arr_app_info.add(appInfo);
            }
        }
        arr_app_image.recycle();

        // The order changes on every call, so a caller that shows the list gets a new order each
        // time.
        Collections.shuffle(arr_app_info);
    }

    public static ArrayList<AppInfo> getMoreAppsList() {
        // Returns the live shared list, so the next MoreApps call clears it under any caller still
        // holding it.
        return arr_app_info;
    }

    // shows a promotion dialog whose button opens the app in google play store
    public static void GoToAppStore(final String packageName,final Context context) {

        final Dialog dialog=new Dialog(context);
        dialog.setContentView(R.layout.dialog_cross_promotion);

        Button cta = dialog.findViewById(R.id.houseAds_cta);
        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network the store is not opened and a toast is shown instead; in both
                // cases the dialog is dismissed below.
                if (DeviceUtils.networkAvailable(context))
                {
                    // A package named daraz, in any letter case, opens nothing, so the click only
                    // dismisses the dialog.
                    if (!packageName.equalsIgnoreCase("daraz")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // if google play not installed in user's device
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                }else
                {
                    Toast.makeText(context,"Internet Not Available",Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });

        RatingBar ratingBar = dialog.findViewById(R.id.houseAds_rating);
        ImageView app_icon = dialog.findViewById(R.id.houseAds_app_icon);
        TextView title = dialog.findViewById(R.id.houseAds_title);
        TextView description = dialog.findViewById(R.id.houseAds_description);
        TextView price = dialog.findViewById(R.id.houseAds_price);


        // The dialog is filled from the first entry whose package matches, ignoring letter case;
        // the rating shown is always 4.6.
        boolean isAvailable=false;
        for (AppInfo appInfo : arr_app_info) {


            if (appInfo.getPackageName().equalsIgnoreCase(packageName)) {

                app_icon.setImageResource(appInfo.getAppImage());
                title.setText(appInfo.getAppName());
                ratingBar.setRating(4.6f);
                description.setText(appInfo.getAppDescription());
                isAvailable=true;
                break;
            }

        }

        // A package not in the list gets the toast and no dialog; an empty list, as before any
        // MoreApps call, counts as not found.
        if (isAvailable) {
            dialog.show();
        }else
        {
            Toast.makeText(context,"App Already Installed",Toast.LENGTH_LONG).show();
        }


    }
}
