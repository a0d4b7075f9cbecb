/*
 * Logs a throwable at error level under one tag; a null message is logged as "null".
 */
package com.selvovia.kaa.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Kaa";

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
