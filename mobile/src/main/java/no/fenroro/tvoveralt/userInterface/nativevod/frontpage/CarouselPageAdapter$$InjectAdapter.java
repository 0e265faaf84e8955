/*
 * Fills the two injected fields of a CarouselPageAdapter. attach asks the linker for the
 * KioskIdProvider and ISessionManager bindings, getDependencies registers both for members
 * injection, and injectMembers assigns their values to the adapter. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

public final class CarouselPageAdapter$$InjectAdapter extends Binding<CarouselPageAdapter> {
  private Binding<KioskIdProvider> kioskIdProvider;
  private Binding<ISessionManager> sessionManager;

  public CarouselPageAdapter$$InjectAdapter() {
    // With no provide key and no singleton flag, this binding never constructs an adapter; it only
    // fills the fields of one that already exists.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.frontpage.CarouselPageAdapter", false, CarouselPageAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", CarouselPageAdapter.class, getClass().getClassLoader());
    sessionManager = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", CarouselPageAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(kioskIdProvider);
    injectMembersBindings.add(sessionManager);
  }

  @Override
  public void injectMembers(CarouselPageAdapter object) {
    object.kioskIdProvider = kioskIdProvider.get();
    object.sessionManager = sessionManager.get();
  }

}
