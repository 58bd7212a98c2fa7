// Stand-in for the StartApp ad SDK's load callback, which can't be had here.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
