/*
 * Stand-in for the maker's utility library (not served): the question asked off Wi-Fi.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static void showIsWifi(Context context, String title, String message,
                                  DialogInterface.OnClickListener onConfirm,
                                  DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }
}
