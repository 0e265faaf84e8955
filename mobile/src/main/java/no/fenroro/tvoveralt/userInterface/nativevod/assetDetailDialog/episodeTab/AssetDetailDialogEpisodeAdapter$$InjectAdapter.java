/*
 * Injects the episode adapter's members. attach resolves one binding for the EstManager field and
 * one for the members of the expandable list adapter supertype, getDependencies reports both, and
 * injectMembers uses them. attach must run before injectMembers, because both bindings are null
 * until then.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.userInterface.widgets.AnimatedExpandableListView;

public final class AssetDetailDialogEpisodeAdapter$$InjectAdapter
    extends Binding<AssetDetailDialogEpisodeAdapter> {
  private Binding<EstManager> estManager;
  private Binding<AnimatedExpandableListView.AnimatedExpandableListAdapter> supertype;

  public AssetDetailDialogEpisodeAdapter$$InjectAdapter() {
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodeAdapter", false, AssetDetailDialogEpisodeAdapter.class);
  }

  /**
   * Requests the bindings for the injected field and for the supertype's members.
   */
  @Override
  public final void attach(Linker linker) {
    // The key has no members/ prefix, so it asks for an EstManager instance itself; the supertype
    // key below asks only for member injection.
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", AssetDetailDialogEpisodeAdapter.class, getClass().getClassLoader());
    supertype = (Binding<AnimatedExpandableListView.AnimatedExpandableListAdapter>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.widgets.AnimatedExpandableListView$AnimatedExpandableListAdapter", AssetDetailDialogEpisodeAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings needed for members injection.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the {@code @Inject} annotated field of the given instance and the supertype's members.
   */
  @Override
  public final void injectMembers(AssetDetailDialogEpisodeAdapter object) {
    object.estManager = estManager.get();
    // The field is set first, then the supertype's own injected members are filled on the same
    // object.
    supertype.injectMembers(object);
  }
}
