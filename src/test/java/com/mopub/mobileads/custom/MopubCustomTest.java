/*
 * The test acts as the MoPub mediation layer for the StartApp adapters and the rectangle
 * controller. It passes an Events listener that records each callback, and each test asserts the
 * order of those callbacks. The ids travel in the local extras: a missing key gives a
 * configuration error, while present but empty ids get through to a no-fill failure. The rectangle
 * test moves Robolectric's clock to pass the ten-second limit on showing, and reads the dialog's
 * layout to reach the banner and its close button.
 */
package com.mopub.mobileads.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Jobs 13 to 15: this test does MoPub mediation's part, handing in the listener and the extras.
 */
@RunWith(RobolectricTestRunner.class)
public class MopubCustomTest {
    /**
     * Local extras with both ids present; the tests drop a key or blank the values to reach the
     * failure paths.
     */
    private static final Map<String, String> IDS = Map.of("devID", "dev", "appID", "app");

    private static class Events implements CustomEventBanner.CustomEventBannerListener,
            CustomEventInterstitial.CustomEventInterstitialListener {
        /**
         * Records views, error codes and interstitial events in one list, so each test can assert
         * their order.
         */
        final List<Object> seen = new ArrayList<>();

        @Override public void onBannerLoaded(View bannerView) { seen.add(bannerView); }
        @Override public void onBannerFailed(MoPubErrorCode errorCode) { seen.add(errorCode); }
        @Override public void onInterstitialLoaded() { seen.add("loaded"); }
        @Override public void onInterstitialFailed(MoPubErrorCode errorCode) { seen.add(errorCode); }
        @Override public void onInterstitialShown() { seen.add("shown"); }
        @Override public void onInterstitialDismissed() { seen.add("dismissed"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startAppBannerLoadsWithBothIdsFailsWithNoFillAndIsMisconfiguredWithoutOne() {
        Events events = new Events();
        // The main looper is idled after each batch of loads so that any callback posted there is
        // recorded before the asserts.
        new StartAppBanner().loadBanner(context, events, Map.of(), IDS);
        shadowOf(Looper.getMainLooper()).idle();
        new StartAppBanner().loadBanner(context, events, Map.of(), Map.of("appID", "app"));
        // Empty ids are not treated as missing: this load fails with NETWORK_NO_FILL, while the
        // one without devID fails with ADAPTER_CONFIGURATION_ERROR.
        new StartAppBanner().loadBanner(context, events, Map.of(), Map.of("devID", "", "appID", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.seen.size());
        assertTrue(events.seen.get(0) instanceof Banner);
        assertEquals(List.of(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, MoPubErrorCode.NETWORK_NO_FILL),
                events.seen.subList(1, 3));
    }

    @Test
    public void startAppInterstitialLoadsShowsAndIsDismissedByInvalidate() {
        Events events = new Events();
        StartAppInterstitial interstitial = new StartAppInterstitial();
        interstitial.loadInterstitial(context, events, Map.of(), IDS);
        // invalidate reports dismissed; the show after it reports nothing, so the list ends after
        // dismissed.
        interstitial.showInterstitial();
        interstitial.onInvalidate();
        interstitial.showInterstitial();
        assertEquals(List.of("loaded", "shown", "dismissed"), events.seen);
    }

    @Test
    public void startAppInterstitialReportsNoFillAndMissingIds() {
        Events events = new Events();
        new StartAppInterstitial().loadInterstitial(context, events, Map.of(), Map.of("devID", "", "appID", ""));
        new StartAppInterstitial().loadInterstitial(context, events, Map.of(), Map.of("devID", "dev"));
        // Both failures are recorded with no idling, so each is reported during its own load call.
        assertEquals(List.of(MoPubErrorCode.NETWORK_NO_FILL, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR), events.seen);
    }

    @Test
    // Instrumented so that its System.currentTimeMillis follows Robolectric's clock.
    @Config(instrumentedPackages = "com.mopub.mobileads.custom.MopubRectController")
    public void rectangleAdShowsOnceLoadedAtMostOncePerTenSecondsAndIsDismissedByCloseClickAndFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MopubRectController controller = MopubRectController.getInstance();
        controller.init(activity, "YOUR_MOPUB_RECT_AD_UNIT_ID");
        // Moving the clock ten seconds lets this first show pass the at-most-once-per-ten-seconds
        // limit.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        controller.show(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The dialog's layout holds the banner at index 0 and the close button at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        MoPubView banner = (MoPubView) layout.getChildAt(0);
        ImageButton close = (ImageButton) layout.getChildAt(1);
        // The banner is built on the application context, not on the activity passed to show.
        assertSame(context, banner.getContext());

        close.performClick();
        assertFalse(dialog.isShowing());
        // No time has passed since the last show, so this show reopens nothing: the latest dialog
        // is the same one and stays hidden.
        controller.show(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());

        dialog.show();
        // A click on the banner and a failure each close a dialog that is showing.
        controller.onBannerClicked(banner);
        assertFalse(dialog.isShowing());
        dialog.show();
        controller.onBannerFailed(banner, MoPubErrorCode.NETWORK_NO_FILL);
        assertFalse(dialog.isShowing());

        // After destroy and a fresh init, the next allowed show builds a new dialog holding a new
        // banner.
        controller.onDestory();
        controller.init(activity, "YOUR_MOPUB_RECT_AD_UNIT_ID");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        controller.show(activity);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        layout = (ViewGroup) ((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0);
        assertNotSame(banner, layout.getChildAt(0));
    }
}
