// Stand-in for the StartApp ad SDK's banner callbacks, which can't be had here.
package com.startapp.android.publish.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);
}
