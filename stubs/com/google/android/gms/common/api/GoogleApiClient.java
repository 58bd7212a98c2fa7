// Stand-in for the Play services client, whose sign-in can't be had here: connect signs in at
// once, disconnect signs out.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
