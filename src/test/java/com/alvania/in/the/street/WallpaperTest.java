/*
 * These tests run the live wallpaper's engine off a hand-built surface: BitmapHolder hands out a
 * canvas on one fixed bitmap and stores a copy of it each time a frame is posted. bind creates the
 * service, takes its engine and gives it the holder and size by hand. The tests then sleep the
 * test thread rather than idling the looper, because frames arrive on their own while it sleeps.
 * They check that frames appear and change only after the engine is made visible, and that they
 * stop after it is hidden.
 */
package com.alvania.in.the.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 12: the system binds the wallpaper and drives its engine; the holder below is the host's
 * surface, a canvas on a bitmap whose posted frames are kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final int WIDTH = 64;
    private static final int HEIGHT = 32;

    /**
     * Every lockCanvas draws onto the same bitmap, so frames keeps a copy per post; without the
     * copy, all the stored frames would be one changing image.
     */
    private static class BitmapHolder implements SurfaceHolder {
        final Bitmap surface = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        /**
         * A thread-safe list, since frames are added while the test thread reads the size.
         */
        final List<Bitmap> frames = new CopyOnWriteArrayList<>();

        @Override public Canvas lockCanvas() { return new Canvas(surface); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { frames.add(surface.copy(Bitmap.Config.ARGB_8888, false)); }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
    }

    private final BitmapHolder holder = new BitmapHolder();

    private WallpaperService.Engine bind() {
        // The engine gets the holder and a 64 by 32 surface before any visibility change, as a
        // host would give them.
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        return engine;
    }

    @Test
    public void drawsMovingFramesWhileVisibleAndStopsWhenHiddenAndDestroyed() throws InterruptedException {
        WallpaperService.Engine engine = bind();
        engine.onVisibilityChanged(true);
        // Polls every 20 ms for up to 5 s until three frames are posted.
        for (int waited = 0; holder.frames.size() < 3 && waited < 5000; waited += 20) {
            Thread.sleep(20);
        }
        assertTrue(holder.frames.size() >= 3);
        // Two posted frames must differ, which shows the picture moves between draws.
        assertFalse(holder.frames.get(1).sameAs(holder.frames.get(2)));

        engine.onVisibilityChanged(false);
        // The first 100 ms allows a frame already in progress to land; after that the count must
        // hold steady for 200 ms.
        Thread.sleep(100);
        int drawn = holder.frames.size();
        Thread.sleep(200);
        assertEquals(drawn, holder.frames.size());
        engine.onDestroy();
    }

    @Test
    public void drawsNothingBeforeTheFirstVisibleCallback() throws InterruptedException {
        WallpaperService.Engine engine = bind();
        // Without onVisibilityChanged(true), 200 ms pass with no frame posted.
        Thread.sleep(200);
        engine.onDestroy();
        assertTrue(holder.frames.isEmpty());
    }
}
