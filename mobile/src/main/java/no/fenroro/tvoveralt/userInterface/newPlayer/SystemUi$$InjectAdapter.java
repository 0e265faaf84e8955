package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;

/**
 * A {@link dagger.internal.Binding Binding} implementation for
 * {@link no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi}.
 */
public final class SystemUi$$InjectAdapter extends Binding<SystemUi> {

  /**
   * Not a singleton. Each get() runs the constructor, which replaces the shared static handlers.
   */
  public SystemUi$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi", "members/no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi", false, SystemUi.class);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SystemUi>}.
   */
  @Override
  public SystemUi get() {
    // The constructor has no parameters, so nothing is injected.
    return new SystemUi();
  }

}
