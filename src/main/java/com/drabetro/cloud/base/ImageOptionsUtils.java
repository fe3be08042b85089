/*
 * Builds the two DisplayImageOptions sets used when loading images: one cached only in memory, and
 * one cached in memory and on disk and drawn with rounded corners.
 */
package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptionsUtils {
    /** Kept in memory only, for images that change, such as a live stream's background. */
    public static DisplayImageOptions getNoDiskCacheOption() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).build();
    }

    /** Cached in memory and on disk, shown with corners rounded by cornerRadius pixels. */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        // RoundedBitmapDisplayer wraps the bitmap in a RoundedDrawable, which the view test waits
        // for on the live-audio cover.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }
}
