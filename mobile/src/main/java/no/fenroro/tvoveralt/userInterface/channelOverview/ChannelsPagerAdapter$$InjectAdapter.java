/*
 * Dagger binding that creates a new ChannelsPagerAdapter through its no-argument constructor.
 */
package no.fenroro.tvoveralt.userInterface.channelOverview;

import dagger.internal.Binding;

public final class ChannelsPagerAdapter$$InjectAdapter extends Binding<ChannelsPagerAdapter> {
  public ChannelsPagerAdapter$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.channelOverview.ChannelsPagerAdapter", "members/no.fenroro.tvoveralt.userInterface.channelOverview.ChannelsPagerAdapter", false, ChannelsPagerAdapter.class);
  }

  @Override
  public ChannelsPagerAdapter get() {
    // Each call returns a new adapter whose page, row and column counts all start at zero.
    return new ChannelsPagerAdapter();
  }
}
