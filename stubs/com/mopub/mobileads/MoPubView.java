// Stand-in for the MoPub ad SDK's banner, which can't be had here: a plain solid banner-sized
// shape that reports itself loaded as soon as it is asked to load.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView view);

        void onBannerFailed(MoPubView view, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView view);

        void onBannerExpanded(MoPubView view);

        void onBannerCollapsed(MoPubView view);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
        setBackgroundColor(Color.rgb(240, 140, 20));
    }

    /** Every ad unit gets the same placeholder here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
