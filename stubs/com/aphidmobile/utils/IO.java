/*
 * Replacement for the page-flip library of com.aphidmobile, which is not served here: reads the
 * page images from the assets.
 */
package com.aphidmobile.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class IO {

    /** Decodes the named asset, or gives null when it cannot be read. */
    public static Bitmap readBitmap(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
