/*
 * Provides a live wallpaper whose engine pairs one Scene with one DrawThread per engine instance.
 * The engine starts the thread in onCreate, where it stays paused until the wallpaper is first
 * shown. It pauses and resumes the thread as visibility changes and passes surface sizes to the
 * scene. In onDestroy it stops and joins the thread before the engine itself is torn down.
 */
package com.alvania.in.the.street;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public Engine onCreateEngine() {

        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {
        private DrawThread renderer;
        private Scene scene;

        WallpaperEngine() {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            scene = new Scene();
            renderer = new DrawThread(surfaceHolder, scene);
            renderer.start();
        }

        @Override
        public void onDestroy() {
            // Stopping must come before joining, because a paused thread would otherwise wait on
            // its lock forever and join would never return.
            renderer.stopThread();
            joinThread(renderer);
            renderer = null;
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                renderer.resumeThread();
            } else {
                renderer.pause();
            }
        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Passes each new surface size to the scene shared with the draw thread.
            scene.setSize(width, height);
        }

        // Blocks until the thread has finished, retrying when interrupted.
        private void joinThread(Thread thread) {
            boolean retry = true;
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
