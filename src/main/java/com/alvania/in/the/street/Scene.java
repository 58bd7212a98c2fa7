package com.alvania.in.the.street;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The live wallpaper's picture: one ball crossing the surface from left to right on a plain
 * background, coming back in at the left once it has left on the right.
 */
public class Scene {
    private static final int BACKGROUND = Color.rgb(20, 30, 90);
    private static final float STEP = 4f;

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private float ballX;

    public Scene() {
        ballPaint.setColor(Color.rgb(250, 200, 40));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private float radius() {
        return Math.min(width, height) / 10f;
    }

    public void update() {
        ballX += STEP;
        if (ballX - radius() > width) {
            ballX = -radius();
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        canvas.drawCircle(ballX, height / 2f, radius(), ballPaint);
    }
}
