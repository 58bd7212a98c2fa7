/*
 * Acts as a MoPub custom-event banner adapter backed by the StartApp SDK. It reads the StartApp
 * developer and app ids from the local extras and initialises the SDK with them. It then creates a
 * StartApp Banner whose listener passes receive and failure events on to the MoPub listener, and
 * marks that banner to keep the server's dimensions.
 */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.util.LogHelper;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.util.Map;

class StartAppBanner extends CustomEventBanner {
  public static final String APPID_KEY = "appID";
  public static final String DEVID_KEY = "devID";

  private CustomEventBannerListener mBannerListener;

  @Override
  protected void loadBanner(Context context, CustomEventBannerListener bannerListener,
      Map<String, Object> serverExtras, Map<String, String> localExtras) {
    mBannerListener = bannerListener;

    // Both ids are required. If either key is missing, the load is reported as a configuration
    // error before the SDK is touched.
    if (!localExtras.containsKey(DEVID_KEY) || !localExtras.containsKey(APPID_KEY)) {
      mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
      return;
    }

    final String devID = localExtras.get(DEVID_KEY);
    final String appID = localExtras.get(APPID_KEY);
    LogHelper.i("StartAppBanner", "devid:" + devID + " appid:" + appID);
    StartAppAd.init(context, devID, appID);

    Banner startAppBanner = new Banner(context, new BannerListener() {
      @Override
      public void onReceiveAd(View banner) {
        // Passes along the view that StartApp supplies in its callback as the loaded banner.
        mBannerListener.onBannerLoaded(banner);
      }

      @Override
      public void onFailedToReceiveAd(View banner) {
        // Every StartApp failure is reported to MoPub as no fill.
        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
      }
    });
    AdViewController.setShouldHonorServerDimensions(startAppBanner);
  }


  /**
   * Nothing is released here, because the banner is only held in a local variable within
   * loadBanner.
   */
  @Override
  protected void onInvalidate() {
  }
}
