/*
 * Stand-in for the maker's utility library (not served).
 */
package com.cmstopcloud.librarys.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
