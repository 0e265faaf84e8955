/*
 * Receives surface events: readiness, format or size changes, and the surface size to apply.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

import android.view.SurfaceHolder;

public interface ISurfaceHolderCallback {
    void onSurfaceViewReady();
    void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);
    void setSurfaceViewSize(int width, int height);
}
