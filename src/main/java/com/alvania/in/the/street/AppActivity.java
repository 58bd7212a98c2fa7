/*
 * Hosts the game activity and bridges its static entry points to Android services. Each static
 * method looks up the live instance through a weak reference and posts a message. MessageHandler
 * then runs the matching share, banner, leaderboard, score, rating or startup work on the
 * activity's looper. onCreate sets up the GameHelper and queues the startup messages. loadAds
 * builds the banner and interstitial once and reloads the interstitial on every call. Lifecycle
 * callbacks forward to GameHelper, and onDestroy releases the ads.
 */
package com.alvania.in.the.street;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.custom.service.autoupdate.UpdateChecker;
import com.google.android.gms.games.Games;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.lurencun.service.core.TopAppManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.main.MopubSDK;
import com.mopub.mobileads.util.LogHelper;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Created as a field while the activity is constructed, so it is bound to the looper of the
     * thread that constructs the activity. Every static entry point except onKeyBackClicked and
     * isTopAppHasNew posts through it, so the work runs there rather than on the caller's thread.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);

    private GameHelper gameHelper;

    /**
     * Set in onCreate and read by the static entry points. When it is null or its referent has
     * been collected, each of them returns without doing anything, and isTopAppHasNew returns 0.
     */
    private static WeakReference<AppActivity> activityRef;

    private MoPubView bannerView;
    private MoPubInterstitial interstitial;

    /**
     * Read only when the interstitial finishes loading. When it is false a load still happens, but
     * the loaded ad is not shown.
     */
    boolean fullScreenAdEnabled = true;


    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a finished
     * activity alive. A message that arrives after the activity is gone is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<AppActivity> activityRef;

        public MessageHandler(AppActivity activity) {
            this.activityRef = new WeakReference<AppActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AppActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            // Dispatches on the what code set by the posting method; codes with no case are
            // ignored.
            switch (msg.what) {
                case 5: {
                    String desc = (String) msg.obj;
                    PromoHelper.share(activity, activity.getResources().getString(R.string.app_name), desc);
                }
                break;
                case 6: {
                    Bundle bundle = msg.getData();
                    String msgStr = bundle.getString("msg");
                    String imgurl = bundle.getString("img");
                    // Both strings are joined with one space, so "hi" and "pic" give "hi pic". A
                    // null value becomes the text null through string concatenation.
                    PromoHelper.share(activity, activity.getResources().getString(R.string.app_name), msgStr + " " + imgurl);
                }
                break;
                // Both banner codes do nothing until loadAds has created the view.
                case 7:
                    if (activity.bannerView != null) {
                        activity.bannerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    if (activity.bannerView != null) {
                        activity.bannerView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (activity.gameHelper != null) {
                        // When not signed in, the call only starts sign-in and the leaderboard is
                        // not shown. A later call is needed once sign-in has succeeded.
                        if (activity.gameHelper.isSignedIn()) {
                            // The result of this activity comes back through onActivityResult,
                            // which hands it to GameHelper.
                            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.gameHelper.getApiClient()), 101);
                        } else {
                            activity.gameHelper.signIn();
                        }
                    }
                    break;
                case 2:
                    // Scores posted before sign-in are discarded, not queued. msg.obj is the
                    // Integer boxed by the posting method, so the cast unboxes it.
                    if (activity.gameHelper != null && activity.gameHelper.isSignedIn()) {
                        Games.Leaderboards.submitScore(activity.gameHelper.getApiClient(),
                                activity.getString(R.string.classicleaderboardid),
                                (int) msg.obj);
                    }
                    break;
                case 3:
                    if (activity.gameHelper != null && activity.gameHelper.isSignedIn()) {
                        Games.Leaderboards.submitScore(activity.gameHelper.getApiClient(),
                                activity.getString(R.string.timemodeleaderboardid),
                                (int) msg.obj);
                    }
                    break;
                case 4:
                    if (activity.gameHelper != null && activity.gameHelper.isSignedIn()) {
                        Games.Leaderboards.submitScore(activity.gameHelper.getApiClient(),
                                activity.getString(R.string.distancemodeleaderboardid),
                                (int) msg.obj);
                    }
                    break;
                case 241:
                    // Failures in the three startup services are swallowed. One failing service
                    // therefore neither stops the others nor ends the activity.
                    try {
                        TopAppManager.getInstance().init(activity.getApplicationContext());
                    } catch (Exception e) {
                    }
                    break;
                case 242:

                    try {
                        UpdateChecker.check(activity.getApplicationContext());
                    } catch (Exception e) {
                    }


                    break;
                case 243:
                    try {


                        MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH",
                                MopubSDK.DEBUG ? MobileCore.LOG_TYPE.DEBUG : MobileCore.LOG_TYPE.PRODUCTION,
                                MobileCore.AD_UNITS.OFFERWALL);
                    } catch (Exception e) {
                    }
                    break;
                case 244:
                    activity.loadAds();
                    break;
                case 245:
                    // showRate stores like == 1 here, so any value other than 1 counts as
                    // disliked.
                    boolean isLike = (Boolean) msg.obj;
                    if (isLike) {
                        PromoHelper.onRateLiked(activity);
                    } else {
                        PromoHelper.onRateDisliked(activity);
                    }
                    break;
                case 246:
                    PromoHelper.gotoMore(activity);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any message is queued, so the static entry points can reach this
        // instance.
        activityRef = new WeakReference<AppActivity>(this);
        gameHelper = new GameHelper(this, 1);
        if (gameHelper != null) {

            gameHelper.setDebug(MopubSDK.DEBUG);

            gameHelper.setListener(new GameHelper.GameHelperListener() {
                @Override
                public void onSignInSucceeded() {
                }

                @Override
                public void onSignInFailed() {
                }
            });

        }
        // Messages 243 and 244 are queued without delay, and 241 and 242 after 2 and 3 seconds.
        // All of them run only after onCreate returns and the looper reaches them.
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(241), 2000);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(242), 3000);
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(243));
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(244));
    }

    /**
     * Builds each ad object only on the first call; later calls from showFullScreenAd skip
     * straight to reloading the interstitial. The first child of the content view must be a
     * FrameLayout, or the root-view cast fails.
     */
    private void loadAds() {
        if (bannerView == null) {
            bannerView = new MoPubView(this);
            bannerView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
            bannerView.loadAd();
            FrameLayout rootView = (FrameLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            rootView.addView(bannerView, params);
            // The banner starts hidden and becomes visible only through showBannerAd.
            bannerView.setVisibility(View.INVISIBLE);
        }

        if (interstitial == null) {
            interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // The interstitial is shown as soon as it loads, but only if the flag is set
                    // at that moment and isReady agrees.
                    if (fullScreenAdEnabled) {
                        if (AppActivity.this.interstitial.isReady()) {
                            AppActivity.this.interstitial.show();
                        }
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                }

            });
        }
        // Runs on every call, so each showFullScreenAd request triggers a fresh load, and a show
        // if the flag is set.
        if (interstitial != null) {
            interstitial.load();
        }
    }

    /**
     * Called from onDestroy. Because interstitial is cleared, a later loadAds on this instance
     * would build a new one.
     */
    private void destroyAds() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    /**
     * Unlike most entry points, this calls MobileCore directly on the calling thread instead of
     * posting to the handler. On confirmation, the activity is read from the weak reference again
     * and passed to PromoHelper.handleBack. That value is null if the activity has been collected
     * in the meantime.
     */
    public static void onKeyBackClicked() {
        LogHelper.i("AppActivity", "Call onKeyBackClicked");

        if (AppActivity.activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                MobileCore.showOfferWall(activity, new CallbackResponse() {

                    @Override
                    public void onConfirmation(CallbackResponse.TYPE type) {
                        if (AppActivity.activityRef != null) {
                            PromoHelper.handleBack(AppActivity.activityRef.get());
                        }
                    }
                });
            }
        }
    }

    public static void showRate(int like) {
        LogHelper.i("AppActivity", "Call showRate:" + like);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(245, like == 1));
            }
        }
    }

    public static void gotoMore() {
        LogHelper.i("AppActivity", "Call gotoMore");
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(246));
            }
        }
    }

    public static void startShare(String title) {
        LogHelper.i("AppActivity", "Call startShare:" + title);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(5, title));
            }
        }
    }

    public static void shareToFacebook(String msg, String img) {
        LogHelper.i("AppActivity", "Call shareToFacebook:" + msg + "-" + img);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                Message message = activity.messageHandler.obtainMessage(6);
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putString("img", img);
                message.setData(bundle);
                activity.messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * A value of 1 enables showing and any other value disables it. Either way 244 is posted, so
     * loadAds reloads the interstitial.
     */
    public static void showFullScreenAd(int value) {

        LogHelper.i("AppActivity", "Call showFullScreenAd:" + value);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.fullScreenAdEnabled = (value == 1);
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(244));
            }
        }
    }

    public static void showBannerAd() {
        LogHelper.i("AppActivity", "Call showBannerAd");
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendEmptyMessage(7);
            }
        }
    }

    public static void hideBannerAd() {
        LogHelper.i("AppActivity", "Call hideBannerAd");
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendEmptyMessage(8);
            }
        }
    }

    public static void openLeaderboard() {
        LogHelper.i("AppActivity", "Call openLeaderboard");
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(1));
            }
        }

    }


    /**
     * The int cast truncates the float toward zero, so 3.7 is submitted as 3. The time mode method
     * below does the same.
     */
    public static void sendClassicModeHighScore(float score) {
        LogHelper.i("AppActivity", "Call sendClassicModeHighScore:" + score);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(2, (int) score));
            }
        }
    }

    public static void sendTimeModeHighScore(float score) {
        LogHelper.i("AppActivity", "Call sendTimeModeHighScore:" + score);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(3, (int) score));
            }
        }
    }

    public static void sendDistanceModeHighScore(float score) {
        LogHelper.i("AppActivity", "Call sendDistanceModeHighScore:" + score);
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                // Scaled by 100 before truncation, so 12.5 is submitted as 1250 and 0.019 as 1.
                activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(4, (int) (score * 100)));
            }
        }
    }


    /**
     * Answers synchronously on the caller's thread and returns 1 or 0 instead of a boolean. It
     * also returns 0 when no activity is reachable.
     */
    public static int isTopAppHasNew() {
        if (activityRef != null) {
            AppActivity activity = activityRef.get();
            if (activity != null) {
                return TopAppManager.getInstance().hasNew(activity) ? 1 : 0;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the superclass tears the activity down.
        destroyAds();
        super.onDestroy();
    }

    /**
     * onStart, onStop and onActivityResult each forward to GameHelper after the superclass call.
     * The leaderboard started with request code 101 reports back through onActivityResult.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (gameHelper != null) {
            gameHelper.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameHelper != null) {
            gameHelper.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gameHelper != null) {
            gameHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
