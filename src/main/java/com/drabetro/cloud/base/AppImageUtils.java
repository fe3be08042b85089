/*
 * Gives the app one Universal Image Loader and a way to load an image into a view's background.
 * getImageLoader sets up the library's process-wide singleton on first use with the default
 * configuration. setImageForView goes through it, so callers never need to initialise the loader
 * themselves.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AppImageUtils {
    /** The app's image loader, set up on first use. */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context keeps the singleton from holding on to whatever Activity was
            // passed in; the isInited check keeps the first configuration.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /** Loads the image at url and makes it the view's background. */
    public static void setImageForView(final View view, String url, DisplayImageOptions options) {
        // loadImage is used rather than displayImage because the target is a background, not an
        // ImageView. Only completion is handled, so a failed load leaves the background as it was.
        getImageLoader(view.getContext()).loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View ignored, Bitmap bitmap) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        });
    }
}
