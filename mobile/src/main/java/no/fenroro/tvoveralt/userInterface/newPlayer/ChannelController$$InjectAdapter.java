/*
 * Dagger binding that builds ChannelController with its no-argument constructor and injects no
 * members.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;

public final class ChannelController$$InjectAdapter extends Binding<ChannelController> {
  public ChannelController$$InjectAdapter() {
    // The two keys identify the provided type and its members, and false marks the binding as not
    // a singleton.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.ChannelController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ChannelController", false,
        ChannelController.class);
  }

  @Override
  public final ChannelController get() {
    return new ChannelController();
  }
}
