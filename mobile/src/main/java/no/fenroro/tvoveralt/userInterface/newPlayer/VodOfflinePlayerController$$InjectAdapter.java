/*
 * A Dagger binding that builds a VodOfflinePlayerController and fills its injected fields. attach
 * must run first, because it resolves the three bindings that getDependencies reports and that
 * injectMembers reads. get constructs a new controller and then calls injectMembers. injectMembers
 * sets the estManager and exoPlayerVodOfflineWrapper fields, then hands the object to the parent
 * class's members binding so inherited fields are filled as well.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.EstManager;

public final class VodOfflinePlayerController$$InjectAdapter extends Binding<VodOfflinePlayerController> {
  private Binding<EstManager> estManager;
  private Binding<ExoPlayerVodOfflineWrapper> exoPlayerVodOfflineWrapper;
  private Binding<VodPlayerController> supertype;

  public VodOfflinePlayerController$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call returns a new
    // controller.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.VodOfflinePlayerController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodOfflinePlayerController", false, VodOfflinePlayerController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linker) {
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", VodOfflinePlayerController.class, getClass().getClassLoader());
    exoPlayerVodOfflineWrapper = (Binding<ExoPlayerVodOfflineWrapper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodOfflineWrapper", VodOfflinePlayerController.class, getClass().getClassLoader());
    // The members/ key asks for the parent class's field-injection binding, not for a provider of
    // a parent instance.
    supertype = (Binding<VodPlayerController>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController", VodOfflinePlayerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(exoPlayerVodOfflineWrapper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public final VodOfflinePlayerController get() {
    VodOfflinePlayerController result = new VodOfflinePlayerController();
    injectMembers(result);
    return result;
  }

  @Override
  public final void injectMembers(VodOfflinePlayerController object) {
    object.estManager = estManager.get();
    object.exoPlayerVodOfflineWrapper = exoPlayerVodOfflineWrapper.get();
    // Inherited fields are injected last, after this class's own two fields.
    supertype.injectMembers(object);
  }

}
