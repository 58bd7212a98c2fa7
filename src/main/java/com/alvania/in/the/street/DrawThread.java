/*
 * Runs a render loop on its own thread at a fixed frame time. While not paused, each frame locks
 * the surface canvas, has the Scene update and draw, posts the canvas, then sleeps out the rest of
 * the frame. pause, resumeThread and stopThread share one lock with the loop. The thread starts
 * paused and waits until resumeThread or stopThread is called.
 */
package com.alvania.in.the.street;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
    private SurfaceHolder surfaceHolder;
    private Scene scene;

    private Object lock = new Object();
    private boolean running = true;
    private boolean paused = true;
    private int frameRate = 25;
    /**
     * 25 frames per second gives 1000 / 25 = 40 ms per frame. The value is computed once, so a
     * later change to frameRate does not alter it.
     */
    private int frameDelay = 1000 / frameRate;

    DrawThread(SurfaceHolder surfaceHolder, Scene scene) {
        this.surfaceHolder = surfaceHolder;
        this.scene = scene;
    }

    @Override
    public void run() {
        while (running) {
            waitWhilePaused();
            // stopThread clears paused to wake the wait, so this check is what ends the loop after
            // a stop.
            if (!running) {
                break;
            }

            long frameStart = System.currentTimeMillis();

            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();

                // A null canvas skips drawing. The continue still runs the finally block, then
                // returns to the top of the loop without the frame sleep.
                if (canvas == null) {
                    continue;
                }

                scene.update();
                scene.draw(canvas);
            } catch (IllegalArgumentException ex) {
                stopThread();
            } finally {
                try {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        canvas = null;
                    }
                } catch (IllegalArgumentException ex) {
                    stopThread();
                }
            }

            // Sleep for the rest of the frame to keep the frame rate
            long elapsed = System.currentTimeMillis() - frameStart;
            try {
                // A 15 ms frame sleeps 25 ms, while a frame of 40 ms or more starts the next one
                // at once.
                if (frameDelay > elapsed) {
                    Thread.sleep(frameDelay - elapsed);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopThread() {
        synchronized (lock) {
            paused = false;
            running = false;
            lock.notifyAll();
        }
    }

    /**
     * Only sets the flag. The loop notices it at the start of the next frame, so a frame already
     * in progress still completes.
     */
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resumeThread() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (lock) {
            // The loop re-checks the flag after spurious wakeups and after interrupts, which are
            // ignored.
            while (paused) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
