/*
 * Displays an image into an ImageView through the app's shared loader, putting one fallback
 * resource in all three placeholder slots of the caller's options.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.drabetro.cloud.base.AppImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageDisplayUtils {
    /** Shows defaultImageRes until the image at url loads, and instead of it when it fails. */
    public static void displayImage(Context context, String url, ImageView imageView,
                                    int defaultImageRes, DisplayImageOptions options) {
        // cloneFrom copies the caller's options into a new builder, so the options object that was
        // passed in stays as it was.
        DisplayImageOptions withDefault = new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .build();
        // Going through getImageLoader makes sure the singleton is initialised before displayImage
        // is called.
        AppImageUtils.getImageLoader(context).displayImage(url, imageView, withDefault);
    }
}
