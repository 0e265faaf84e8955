package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;

/**
 * A {@link dagger.internal.Binding Binding} implementation for
 * {@link no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture}.
 */
public final class PlayerGesture$$InjectAdapter extends Binding<PlayerGesture> {

  /**
   * Keyed by class name. False marks it as not a singleton, so every get() builds a new instance.
   */
  public PlayerGesture$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture", "members/no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture", false, PlayerGesture.class);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<PlayerGesture>}.
   */
  @Override
  public PlayerGesture get() {
    // There are no injected fields, so the plain constructor is enough.
    return new PlayerGesture();
  }

}
