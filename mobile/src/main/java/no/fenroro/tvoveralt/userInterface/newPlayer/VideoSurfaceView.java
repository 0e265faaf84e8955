/*
 * Forwards SurfaceHolder lifecycle events to an ISurfaceHolderCallback. When the surface is
 * created, it waits two seconds on a Handler, then reads the surface frame and reports its size
 * followed by a ready signal. Size changes are passed straight through. On destruction, any
 * pending delayed read is removed so it does not run against a surface that is gone.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import debug.log.DebugLogger;

import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ISurfaceHolderCallback;

/**
 * Surface view holder callBack utility class
 */

public class VideoSurfaceView implements SurfaceHolder.Callback {

    private ISurfaceHolderCallback surfaceCallback;

    /**
     * Created anew on each surfaceCreated with the Looper of the calling thread, so
     * surfaceDestroyed can clear only the most recent handler's pending work.
     */
    private Handler delayHandler;


    public VideoSurfaceView(ISurfaceHolderCallback iSurfaceHolderCallback) {
        this.surfaceCallback = iSurfaceHolderCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLogger.log("surfaceCreated()");

        if (holder != null) {
            // Give the surface time to settle before reading its final size
            delayHandler = new Handler();
            delayHandler.postDelayed(() -> {

                Rect frame = holder.getSurfaceFrame();

                if (frame != null) {
                    int videoWidth = frame.width();
                    int videoHeight = frame.height();

                    DebugLogger.log("setSurfaceViewSize(" + videoWidth + ", " + videoHeight + ")");
                    // The size is reported before the ready signal, so the receiver already has
                    // dimensions when it is told the surface is usable.
                    surfaceCallback.setSurfaceViewSize(videoWidth, videoHeight);
                    surfaceCallback.onSurfaceViewReady();
                }
            }, 2000L);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLogger.log(String.format("surfaceChanged(format: %d, width: %d, height: %d)", format, width, height));
        surfaceCallback.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (delayHandler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed frame read.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
}
