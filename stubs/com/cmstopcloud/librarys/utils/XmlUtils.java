/*
 * Stand-in for the maker's utility library (not served): the app's saved values, in its default
 * SharedPreferences.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class XmlUtils {
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public int getKeyIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
