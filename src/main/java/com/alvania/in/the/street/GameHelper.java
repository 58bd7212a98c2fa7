package com.alvania.in.the.street;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Play Games client of one activity: signs in as the activity starts, signs out as it
 * stops, and tells its listener how each sign-in went.
 */
public class GameHelper {
    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    private static final String TAG = "GameHelper";

    /**
     * Which Play services clients the activity uses; this app asks only for games.
     */
    private final int clientsToUse;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private boolean debug;
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
        this.clientsToUse = clientsToUse;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setListener(GameHelperListener listener) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void signIn() {
        apiClient.connect();
        if (debug) {
            Log.d(TAG, "sign-in for clients " + clientsToUse + ": " + (isSignedIn() ? "succeeded" : "failed"));
        }
        if (listener != null) {
            if (isSignedIn()) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        }
    }

    public void onStart(Activity activity) {
        signIn();
    }

    public void onStop() {
        apiClient.disconnect();
    }

    /**
     * Results of the screens that Play Games starts, such as the leaderboards (request 101), need
     * nothing more from this helper; they are logged when debugging.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debug) {
            Log.d(TAG, "result " + resultCode + " for request " + requestCode);
        }
    }
}
