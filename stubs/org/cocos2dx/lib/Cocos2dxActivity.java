// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: the content is a
// FrameLayout holding one plain solid view where the game's view would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(20, 30, 90));
        frame.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }
}
