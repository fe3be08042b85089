/*
 * Builds a filled rectangle drawable with the same corner radius, in pixels, on all four corners.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {
    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
