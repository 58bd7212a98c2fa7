// Stand-in for the MoPub ad SDK's log helper, which can't be had here: it writes to Android's log.
package com.mopub.mobileads.util;

import android.util.Log;

public class LogHelper {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
