/*
 * Formats counts for display, switching to thousands at 1000.
 */
package com.drabetro.cloud.views;

import android.content.Context;

import com.drabetro.jcm.R;

public class FiveNewsItemBottomView {
    /** The count as the app shows it: from 1000 on, in thousands with one decimal, such as "12.3k". */
    public static String formatCount(Context context, int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // Integer division truncates rather than rounds: 12_345 / 100 is 123, and / 10f gives
        // 12.3; 1999 gives 1.9.
        return count / 100 / 10f + context.getString(R.string.count_unit_thousand);
    }
}
