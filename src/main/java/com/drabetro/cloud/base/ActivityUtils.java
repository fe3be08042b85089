/*
 * Sends a one-way GET to the points service, on a new thread for each call, so the caller never
 * waits on the network. The reply body is never read, and only the response code is fetched.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.net.Uri;

import com.drabetro.jcm.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityUtils {
    /** Earns the reader's points for action at the app's points service, off the main thread. */
    public static void getIntegarl(Context context, String action) {
        // The action is URL-encoded with Uri.encode, so an action such as "SYS_READ" goes out
        // unchanged while spaces or ampersands are escaped.
        final String url = context.getString(R.string.points_service_url) + "?action=" + Uri.encode(action);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the response code is what actually sends the request and waits
                    // for the reply; the code itself is discarded.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException ignored) {
                    // Points are a bonus: a failed request costs the reader nothing else.
                }
            }
        }).start();
    }
}
