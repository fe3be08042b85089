/*
 * Stand-in for the player library (not served).
 */
package com.zt.player;

import java.util.Locale;

public class CTUtils {
    /** The time as "mm:ss", with the hours in front ("h:mm:ss") from an hour on. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
