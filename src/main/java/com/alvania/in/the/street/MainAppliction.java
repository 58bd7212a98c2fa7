/*
 * Application class that adds nothing to BaseApplication's onCreate.
 */
package com.alvania.in.the.street;

import com.lurencun.service.core.BaseApplication;

public class MainAppliction extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
