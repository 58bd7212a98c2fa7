// Stand-in for the promotion service's Application base class, which can't be had here.
package com.lurencun.service.core;

import android.app.Application;

public class BaseApplication extends Application {
}
