/*
 * Stand-in for the maker's utility library (not served): marquee text and the bars' slides. The
 * visibility changes at once; the slide only animates it.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class ViewUtil {
    public static void setMarqueeText(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    public static void EntryFromTop(Context context, View view) {
        slide(view, View.VISIBLE, -1f, 0f);
    }

    public static void EntryFromButtom(Context context, View view) {
        slide(view, View.VISIBLE, 1f, 0f);
    }

    public static void LeaveFromTop(Context context, View view) {
        slide(view, View.GONE, 0f, -1f);
    }

    public static void LeaveFromButtom(Context context, View view) {
        slide(view, View.GONE, 0f, 1f);
    }

    private static void slide(View view, int visibility, float fromY, float toY) {
        view.setVisibility(visibility);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
