package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;

/**
 * The interface containing the methods needed to make a fully functioning OSD.
 */
public interface IOnScreenDisplay {
    /**
     * The activity calls setPlayerController and setFragmentActivity before setupView.
     */
    void setupView();
    void hideRetryMessage();
    void showRetryMessage(String message);

    void showBufferingMessage();
    void hideBufferingMessage();

    void showCastScreen();
    void hideCastScreen();

    /**
     * Takes the controller, despite the parameter name.
     */
    void setPlayerController(IPlayerController OSDCallback);

    // Gets the surface view.
    SurfaceView getSurfaceView();

    void setOSDCallback(IPlayerCallback OSDCallback);
    void setTimerCallback(ITicker timerCallback);
    void setFragmentActivity(FragmentActivity fragmentActivity);

}
