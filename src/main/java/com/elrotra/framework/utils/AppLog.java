package com.elrotra.framework.utils;

import android.util.Log;

/**
 * Log calls that each level's flag switches; a null message is logged as "null".
 */
public final class AppLog {
    public static boolean sFlagDebug = true;
    public static boolean sFlagInfo = true;
    public static boolean sFlagErr = true;

    private AppLog() {
    }

    public static void d(String tag, String msg) {
        if (sFlagDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sFlagInfo) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sFlagErr) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
