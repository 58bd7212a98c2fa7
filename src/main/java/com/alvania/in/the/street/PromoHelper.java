package com.alvania.in.the.street;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The prompts that the game asks for: sharing, rating, more games and leaving after the offer
 * wall.
 */
public class PromoHelper {
    private static final String MORE_GAMES_URL = "market://search?q=pub:YOUR_DEVELOPER_NAME";

    public static void share(Activity activity, String title, String desc) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, desc);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static void onRateLiked(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * A player who did not like the game is asked for feedback by e-mail instead of a rating.
     */
    public static void onRateDisliked(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(mail);
    }

    public static void gotoMore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
    }

    /**
     * Handed null when the activity is gone by the time the offer wall confirms.
     */
    public static void handleBack(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
