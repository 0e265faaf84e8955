/*
 * Dagger binding that fills PersonPresenter's injected field. attach looks up the KioskIdProvider
 * binding by key, and getDependencies reports it as a members-injection dependency. injectMembers
 * then assigns its value to kioskIdProvider, which is only valid after attach. The null provide
 * key means this adapter injects fields only and never constructs the presenter.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.person;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class PersonPresenter$$InjectAdapter extends Binding<PersonPresenter> {

  private Binding<KioskIdProvider> kioskIdProvider;

  public PersonPresenter$$InjectAdapter() {
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.person.PersonPresenter", false, PersonPresenter.class);
  }

  @SuppressWarnings("unchecked")
  @Override public final void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", PersonPresenter.class, getClass().getClassLoader());
  }

  @Override public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(kioskIdProvider);
  }

  @Override public final void injectMembers(PersonPresenter object) {
    object.kioskIdProvider = kioskIdProvider.get();
  }

}
