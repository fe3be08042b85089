/*
 * Stand-in for the maker's utility library (not served): an icon is its string, in the icon colour.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class BgTool {
    private static final int ICON_COLOR = Color.WHITE;

    public static void setTextColorAndIcon(Context context, TextView textView, int stringRes) {
        textView.setText(context.getString(stringRes));
        textView.setTextColor(ICON_COLOR);
    }
}
