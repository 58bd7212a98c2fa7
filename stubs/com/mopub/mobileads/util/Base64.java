// Stand-in for the MoPub ad SDK's Base64 helper, which can't be had here: it hands on to Android's.
package com.mopub.mobileads.util;

public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
