/*
 * Fills the one injected field of a CategoryPresenter. attach resolves the KioskIdProvider binding
 * through the linker, getDependencies reports it for members injection, and injectMembers copies
 * its value into the presenter.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class CategoryPresenter$$InjectAdapter extends Binding<CategoryPresenter> {
  private Binding<KioskIdProvider> kioskIdProvider;

  public CategoryPresenter$$InjectAdapter() {
    // With no provide key and no singleton flag, this binding never constructs a presenter; it
    // only fills the fields of one that already exists.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryPresenter", false, CategoryPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", CategoryPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(kioskIdProvider);
  }

  @Override
  public void injectMembers(CategoryPresenter object) {
    object.kioskIdProvider = kioskIdProvider.get();
  }

}
