// Stand-in for the StartApp ad SDK's banner, which can't be had here: a plain solid shape.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 150, 70));
    }
}
