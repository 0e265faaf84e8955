/*
 * Dagger binding for BuyRestrictionModel: attach fetches the SharedPreferences binding from the
 * linker and must come before get, getDependencies lists that binding, and get hands its value to
 * the constructor.
 */
package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BuyRestrictionModel$$InjectAdapter extends Binding<BuyRestrictionModel> {
  private Binding<SharedPreferences> sharedPreferences;

  public BuyRestrictionModel$$InjectAdapter() {
    // Marked non-singleton by the false argument, so each get returns a fresh BuyRestrictionModel.
    super("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", "members/no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", false, BuyRestrictionModel.class);
  }

  @Override
  public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", BuyRestrictionModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public BuyRestrictionModel get() {
    // Fails with a null pointer if called before attach.
    return new BuyRestrictionModel(sharedPreferences.get());
  }

}
