// Stand-in for the StartApp ad SDK's banner, which can't be had here: a plain solid shape that,
// like StartAppAd, gets an ad only when init was given both ids, and tells its listener later on
// the main thread.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class Banner extends View {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        setBackgroundColor(Color.rgb(30, 150, 70));
        final StartAppAd startAppAd = new StartAppAd(context);
        new Handler(Looper.getMainLooper()).post(() -> startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onReceiveAd(Banner.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onFailedToReceiveAd(Banner.this);
            }
        }));
    }
}
