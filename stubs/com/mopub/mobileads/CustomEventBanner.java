// Stand-in for the MoPub ad SDK's banner mediation contract, which can't be had here.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener bannerListener,
            Map<String, Object> serverExtras, Map<String, String> localExtras);

    protected abstract void onInvalidate();
}
