/*
 * Links an on-screen display with a player, and through its two parent interfaces also receives
 * network changes and player events.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces;

import android.content.Context;

import no.fenroro.tvoveralt.businessLogic.network.NetworkStateReceiver;

/**
 * The interface for the PlayerController.
 */
public interface IPlayerController extends NetworkStateReceiver.Callback, IPlayerCallback {
    void setup();

    IOnScreenDisplay onScreenDisplay();
    IPlayer player();
    Context getContext();
}
