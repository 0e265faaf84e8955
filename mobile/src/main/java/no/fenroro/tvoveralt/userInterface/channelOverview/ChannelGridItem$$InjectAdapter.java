/*
 * Dagger binding that builds ChannelGridItem by constructor injection. attach must run first to
 * resolve the tracker and permission manager bindings; get then builds a new item from them.
 */
package no.fenroro.tvoveralt.userInterface.channelOverview;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

public final class ChannelGridItem$$InjectAdapter extends Binding<ChannelGridItem> {
  private Binding<WatchTVTracker> tracker;
  private Binding<PermissionManager> permissionManager;

  public ChannelGridItem$$InjectAdapter() {
    // Gives the provide key and the members key; false marks the binding as not a singleton, so
    // each get creates a new instance.
    super("no.fenroro.tvoveralt.userInterface.channelOverview.ChannelGridItem", "members/no.fenroro.tvoveralt.userInterface.channelOverview.ChannelGridItem", false, ChannelGridItem.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is resolved by its fully qualified class name, and ChannelGridItem is named
    // as the type that requires it.
    tracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", ChannelGridItem.class, getClass().getClassLoader());
    permissionManager = (Binding<PermissionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", ChannelGridItem.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as constructor dependencies; nothing is added for member injection.
    getBindings.add(tracker);
    getBindings.add(permissionManager);
  }

  @Override
  public ChannelGridItem get() {
    return new ChannelGridItem(tracker.get(), permissionManager.get());
  }
}
