/*
 * Lists the lifecycle states a player can report, from Unknown through Error.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

@SuppressWarnings("SpellCheckingInspection")
public enum PlayerStatus {
    Unknown,
    Initializing,
    Initialized,
    Ready,
    Loading,
    Playing,
    Stopped,
    Paused,
    Error,

}
