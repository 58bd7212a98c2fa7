/*
 * Each test launches AppActivity under Robolectric through the app's launcher intent, calls one or
 * more of its static entry points, runs the main looper, and then reads the outcome from what is
 * left behind. That means Robolectric's record of shown dialogs and started activities, log lines
 * written under the stubs' tags, and the banner view in the activity's layout. Jobs that start on
 * a timer are checked by advancing the paused main looper's clock in steps. The controller field
 * keeps the launched activity so a test can stop it and check what the entry points do afterwards.
 */
package com.alvania.in.the.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.games.Games;
import com.mopub.mobileads.MoPubView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The jobs that the game's native code starts through AppActivity's static entry points, on an
 * activity launched from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Set by launch; tests call stop on it to take the activity out of the started state.
     */
    private ActivityController<AppActivity> controller;

    /**
     * Checks that the application class and the launcher entry are the ones the manifest declares,
     * then drives the activity through create, start and resume with setup.
     */
    private AppActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainAppliction);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Runs only the tasks that are already due on the main looper, so delayed jobs stay pending
     * until idleFor moves the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the messages logged under one tag in order; the stubs log under fixed tags, so
     * counting them counts the stub calls.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static MoPubView banner(Activity activity) {
        // Looks only among the direct children of the first child of the content view, which must
        // be a FrameLayout; a banner nested any deeper fails the test.
        FrameLayout root = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MoPubView) {
                return (MoPubView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no banner in the root FrameLayout");
    }

    @Test
    public void launchPlacesTheBannerShowsTheInterstitialAndChecksForUpdatesAfterThreeSeconds() {
        AppActivity activity = launch();
        MoPubView banner = banner(activity);
        // The banner starts invisible even though the MoPubView stub reports loaded as soon as it
        // is asked to load.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The MobileCore stub logs once per init, so one line means the offer wall was set up
        // exactly once during launch.
        assertEquals(1, logs("MobileCore").size());

        // Nothing is logged by 2900 ms, and one line is logged by 3000 ms, so the update check
        // runs once, between those two times.
        idleFor(2900);
        assertTrue(logs("UpdateChecker").isEmpty());
        idleFor(100);
        assertEquals(1, logs("UpdateChecker").size());
    }

    @Test
    public void bannerTurnsVisibleAndInvisible() {
        MoPubView banner = banner(launch());
        AppActivity.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.hideBannerAd();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    /**
     * The MoPubInterstitial stub's show does nothing unless a load has run since the last show. A
     * second dialog here therefore shows that the ad was loaded again after the launch showing.
     */
    @Test
    public void fullScreenAdLoadsAgainAndShowsOnlyForOne() {
        launch();
        ShadowDialog.getLatestDialog().dismiss();
        AppActivity.showFullScreenAd(1);
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // Argument 0 shows nothing: the dialog count stays at 2.
        AppActivity.showFullScreenAd(0);
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leaderboardOpensWhenSignedInAndSignsInOtherwise() {
        AppActivity activity = launch();
        AppActivity.openLeaderboard();
        idle();
        // The Games stub ignores the client, so a null client yields the same intent action that
        // the activity starts.
        Intent leaderboards = Games.Leaderboards.getAllLeaderboardsIntent(null);
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(leaderboards, Activity.RESULT_CANCELED, null);

        // After stop, one request starts no activity; per the comment below, it signs in instead.
        controller.stop();
        AppActivity.openLeaderboard();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // That request signed in, so the next one opens the leaderboards.
        AppActivity.openLeaderboard();
        idle();
        assertEquals(leaderboards.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void highScoresGoToTheirLeaderboardsOnlyWhileSignedIn() {
        AppActivity activity = launch();
        // The expected log lines are the long values that reach submitScore. 12.9 and 7.5 are
        // truncated to 12 and 7, while 3.456 is scaled by 100 and truncated (345.6 to 345).
        AppActivity.sendClassicModeHighScore(12.9f);
        AppActivity.sendTimeModeHighScore(7.5f);
        AppActivity.sendDistanceModeHighScore(3.456f);
        idle();
        assertEquals(List.of(
                "submitScore " + activity.getString(R.string.classicleaderboardid) + " 12",
                "submitScore " + activity.getString(R.string.timemodeleaderboardid) + " 7",
                "submitScore " + activity.getString(R.string.distancemodeleaderboardid) + " 345"),
                logs("Games"));

        // Once stopped, a new score adds no log line, so the count stays at 3.
        controller.stop();
        AppActivity.sendClassicModeHighScore(20f);
        idle();
        assertEquals(3, logs("Games").size());
    }

    /** The text of the share that was started, after checking it is a chooser titled app_name. */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the ACTION_SEND intent built by PromoHelper.share as its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startShareOffersTheText() {
        AppActivity activity = launch();
        AppActivity.startShare("I ran 300 m");
        idle();
        assertEquals("I ran 300 m", sharedText(activity));
    }

    @Test
    public void shareToFacebookSharesTheMessageWithTheImageLink() {
        AppActivity activity = launch();
        AppActivity.shareToFacebook("I ran 300 m", "https://example.com/run.png");
        idle();
        // The message and the image link are joined by one space into a single text.
        assertEquals("I ran 300 m https://example.com/run.png", sharedText(activity));
    }

    @Test
    public void rateOpensTheStorePageWhenLikedAndAsksForFeedbackOtherwise() {
        AppActivity activity = launch();
        AppActivity.showRate(1);
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is built from the application's own package name.
        assertEquals("market://details?id=com.alvania.in.the.street", store.getDataString());

        AppActivity.showRate(0);
        idle();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        assertEquals(activity.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreGamesOpensTheStoreSearch() {
        AppActivity activity = launch();
        AppActivity.gotoMore();
        idle();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the scheme and query prefix are checked; the publisher part comes from
        // PromoHelper's constant.
        assertTrue(more.getDataString().startsWith("market://search?q="));
    }

    @Test
    public void backKeyClosesTheActivityAfterTheOfferWall() {
        AppActivity activity = launch();
        // No idle is needed: the MobileCore stub confirms inside showOfferWall, so the activity is
        // already finishing when the call returns.
        AppActivity.onKeyBackClicked();
        assertTrue(activity.isFinishing());
        // handleBack must accept a null activity without throwing.
        PromoHelper.handleBack(null);
    }

    @Test
    public void topAppsReportNewOnlyOnceTheListHasArrivedAfterTwoSeconds() {
        launch();
        idleFor(1900);
        assertEquals(0, AppActivity.isTopAppHasNew());
        idleFor(100);
        assertEquals(1, AppActivity.isTopAppHasNew());
    }
}
