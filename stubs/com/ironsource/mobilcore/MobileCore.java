// Stand-in for the offer-wall service, which can't be had here: a wall with no offers, which logs
// its set-up and confirms at once when shown.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class MobileCore {
    public enum LOG_TYPE { DEBUG, PRODUCTION }

    public enum AD_UNITS { OFFERWALL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
        Log.i("MobileCore", "init " + devHash + " " + logType + " " + Arrays.toString(units));
    }

    public static void showOfferWall(Activity activity, CallbackResponse callback) {
        callback.onConfirmation(CallbackResponse.TYPE.CONFIRMED);
    }
}
