/*
 * Holds one promoted app's name, package, icon and description; every field starts null or zero
 * and is filled only through its setter.
 */
package com.IxneDor.ayatulkursiwithmp3.moreapps.models;

/**
 * An app offered for cross-promotion.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    /**
     * A drawable resource id, handed straight to ImageView.setImageResource by the list adapter.
     */
    private int appImage;
    private String appDescription;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppImage() {
        return appImage;
    }

    public void setAppImage(int appImage) {
        this.appImage = appImage;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }
}
