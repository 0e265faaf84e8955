/*
 * Exposes minimum, maximum and current positions as Joda durations, plus a live-stream flag.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

import org.joda.time.Duration;

public interface IPlayerInfo {

    Duration getMinPosition();
    Duration getMaxPosition();
    Duration getCurrentPosition();

    boolean isLiveStreaming();

    void setMinPosition(Duration position);
}
