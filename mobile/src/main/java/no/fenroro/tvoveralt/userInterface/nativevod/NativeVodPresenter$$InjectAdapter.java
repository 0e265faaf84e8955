/*
 * Gives NativeVodPresenter its KioskIdProvider field through Dagger member injection. attach looks
 * up the provider binding by key, getDependencies reports it as a member dependency, and
 * injectMembers writes its value into the presenter. attach must run before injectMembers, or the
 * binding field is still null.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class NativeVodPresenter$$InjectAdapter extends Binding<NativeVodPresenter> {
  private Binding<KioskIdProvider> kioskIdProvider;

  public NativeVodPresenter$$InjectAdapter() {
    // A null provide key offers members injection only; false marks the binding as not a
    // singleton.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.NativeVodPresenter", false, NativeVodPresenter.class);
  }

  @Override
  public final void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", NativeVodPresenter.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(kioskIdProvider);
  }

  @Override
  public final void injectMembers(NativeVodPresenter object) {
    object.kioskIdProvider = kioskIdProvider.get();
  }

}
