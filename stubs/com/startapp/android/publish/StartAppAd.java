// Stand-in for the StartApp ad SDK's full-screen ad, which can't be had here: a load succeeds
// when init was given both ids, and showing and closing are reported to the display listener.
package com.startapp.android.publish;

import android.content.Context;
import android.text.TextUtils;

public class StartAppAd extends Ad {
    private static String devId;
    private static String appId;

    private AdDisplayListener displayListener;

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
        StartAppAd.devId = devId;
        StartAppAd.appId = appId;
    }

    public void loadAd(AdEventListener listener) {
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(appId)) {
            listener.onFailedToReceiveAd(this);
        } else {
            listener.onReceiveAd(this);
        }
    }

    public void showAd(AdDisplayListener listener) {
        displayListener = listener;
        listener.adDisplayed(this);
    }

    public void close() {
        if (displayListener != null) {
            displayListener.adHidden(this);
            displayListener = null;
        }
    }
}
