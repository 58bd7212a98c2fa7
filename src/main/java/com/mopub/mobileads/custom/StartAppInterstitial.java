/*
 * Acts as a MoPub custom-event interstitial adapter backed by StartApp. loadInterstitial checks
 * for the developer and app ids in the local extras, initialises the SDK and loads a StartAppAd,
 * reporting loaded or no fill. showInterstitial displays that same ad and maps its hidden and
 * displayed events to MoPub's dismissed and shown callbacks. onInvalidate closes the ad, and the
 * next load creates a new one.
 */
package com.mopub.mobileads.custom;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.Map;

class StartAppInterstitial extends CustomEventInterstitial {
  public static final String APPID_KEY = "appID";
  public static final String DEVID_KEY = "devID";

  private CustomEventInterstitialListener mInterstitialListener;
  /**
   * Created on the first load and reused by later loads. It is set back to null by onInvalidate,
   * which is what makes a later load create it again.
   */
  private StartAppAd startAppAd;

  @Override
  protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
      Map<String, Object> serverExtras, Map<String, String> localExtras) {
    mInterstitialListener = customEventInterstitialListener;

    // Both ids are required. If either key is missing, the failure is reported and no ad object is
    // created or loaded.
    if (!localExtras.containsKey(DEVID_KEY) || !localExtras.containsKey(APPID_KEY)) {
      mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
      return;
    }

    final String devID = localExtras.get(DEVID_KEY);
    final String appID = localExtras.get(APPID_KEY);
    StartAppAd.init(context, devID, appID);

    if (startAppAd == null) {
      startAppAd = new StartAppAd(context);
    }
    // Loading runs asynchronously, and the result reaches MoPub only through this listener.
    startAppAd.loadAd(new AdEventListener() {
      @Override
      public void onReceiveAd(Ad ad) {
        mInterstitialListener.onInterstitialLoaded();
      }

      @Override
      public void onFailedToReceiveAd(Ad ad) {
        // Every StartApp load failure is reported to MoPub as no fill.
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
      }
    });
  }

  @Override
  protected void showInterstitial() {
    // If no ad has been created, or it was invalidated, nothing is shown and no MoPub callback
    // fires.
    if (startAppAd != null) {
      startAppAd.showAd(new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
          // StartApp's hidden event is what MoPub receives as the interstitial being dismissed.
          mInterstitialListener.onInterstitialDismissed();
        }

        @Override
        public void adDisplayed(Ad ad) {
          mInterstitialListener.onInterstitialShown();
        }
      });
    }
  }

  @Override
  protected void onInvalidate() {
    // After closing, the field is set to null so that showInterstitial does nothing and the next
    // load starts with a new StartAppAd.
    if (startAppAd != null) {
      startAppAd.close();
      startAppAd = null;
    }
  }
}
