// Stand-in for the MoPub ad SDK's interstitial, which can't be had here: a load makes it ready at
// once, and show opens a plain placeholder dialog on the activity.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    /** Every ad unit gets the same placeholder here. */
    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the ad becomes ready and loaded is reported inside this call; the MoPub SDK's load
     * fetches an ad over the network and reports loaded or failed later.
     */
    public void load() {
        ready = true;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(130, 40, 160));
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
