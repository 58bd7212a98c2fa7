// Stand-in for the MoPub ad SDK's banner controller, which can't be had here. With no ad server
// there are no server dimensions, so the view keeps the size it has.
package com.mopub.mobileads;

import android.view.View;

public class AdViewController {
    public static void setShouldHonorServerDimensions(View view) {
    }
}
