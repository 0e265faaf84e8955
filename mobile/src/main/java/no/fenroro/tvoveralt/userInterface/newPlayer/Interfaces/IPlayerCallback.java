/*
 * Events a player reports: buffering, rendering start, completion, pause, resume and errors.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

public interface IPlayerCallback {
    void startBuffering();
    void stopBuffering();
    void startRendering();
    void onComplete();
    void onPlayerResume();
    void onPlayerPause();

    void errorOccurred(Throwable e);
}
