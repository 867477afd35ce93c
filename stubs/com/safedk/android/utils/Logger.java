// Stand-in for SafeDK's Logger (SafeDK is AppLovin's build-time instrumentation and can't be
// had): d writes the message to logcat only.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
