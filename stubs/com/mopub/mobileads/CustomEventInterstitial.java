// Stand-in for the MoPub ad SDK's interstitial mediation contract, which can't be had here.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialDismissed();
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
            Map<String, Object> serverExtras, Map<String, String> localExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
