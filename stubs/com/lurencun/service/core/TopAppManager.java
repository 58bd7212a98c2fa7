// Stand-in for the promotion service's top-apps list, which can't be had here: init marks in the
// app's preferences that a list arrived, and hasNew reports that mark.
package com.lurencun.service.core;

import android.content.Context;
import android.content.SharedPreferences;

public class TopAppManager {
    private static final TopAppManager INSTANCE = new TopAppManager();

    public static TopAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences(context).edit().putBoolean("has_new", true).apply();
    }

    public boolean hasNew(Context context) {
        return preferences(context).getBoolean("has_new", false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("top_apps", Context.MODE_PRIVATE);
    }
}
