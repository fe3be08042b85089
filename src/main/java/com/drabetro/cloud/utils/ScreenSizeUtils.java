/*
 * Reads the display's pixel width and height from the context's resources; these values swap when
 * the orientation changes.
 */
package com.drabetro.cloud.utils;

import android.content.Context;

public class ScreenSizeUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
