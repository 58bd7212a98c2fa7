// Stand-in for the update service, whose server can't be had here: it reads the installed
// version and logs it, as there is no newer one to offer.
package com.custom.service.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateChecker {
    public static void check(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Log.i("UpdateChecker", "installed version " + info.versionName + " (" + info.getLongVersionCode() + ")");
    }
}
