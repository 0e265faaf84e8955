/*
 * Declares the playback engine: setup with a result callback and a surface, play, pause and stop,
 * subtitle selection, seeking and teardown. The activity calls setup() once in onCreate and
 * setSurfaceViewSize on rotation. On every onStop it calls playbackStop and then stopAndClose.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import no.fenroro.tvoveralt.userInterface.newPlayer.PlayerStatus;

public interface IPlayer {
    void setup();
    void setPlayerCallback(IPlayerCallback callback);
    void setSurfaceView(SurfaceView surfaceView);

    void playbackPlay();
    void playbackPause();
    void playbackStop();

    boolean isPlaying();
    PlayerStatus getPlayerStatus();

    List<String> getSubtitles();
    int getSelectedSubtitle();
    boolean isSubtitleShowing();
    void enableSubtitle(boolean show);
    void selectSubtitle(int index);

    void destroy();

    void setSurfaceViewSize(int width, int height);
    void shouldDelaySeeking();

    void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);

    void stopAndClose();

    void seekToPosition(long milliseconds);
}
