/*
 * A single tick() hook; the display takes one through setTimerCallback.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

public interface ITicker {
    void tick();
}
