/*
 * Dagger binding that builds ChromeCastPlayer with its no-argument constructor and injects no
 * members.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;

public final class ChromeCastPlayer$$InjectAdapter extends Binding<ChromeCastPlayer> {
  public ChromeCastPlayer$$InjectAdapter() {
    // The keys name the provided type and its members; false marks the binding as not a singleton.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.ChromeCastPlayer", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ChromeCastPlayer", false,
        ChromeCastPlayer.class);
  }

  @Override
  public final ChromeCastPlayer get() {
    return new ChromeCastPlayer();
  }
}
