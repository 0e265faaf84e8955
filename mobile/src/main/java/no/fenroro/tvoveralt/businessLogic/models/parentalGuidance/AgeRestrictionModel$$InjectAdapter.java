/*
 * Dagger binding that builds AgeRestrictionModel objects: attach must run first to look up the
 * SharedPreferences binding, getDependencies reports that binding to the graph, and get passes its
 * value to the model's constructor.
 */
package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AgeRestrictionModel$$InjectAdapter extends Binding<AgeRestrictionModel> {
  private Binding<SharedPreferences> sharedPreferences;

  public AgeRestrictionModel$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get call creates a new model.
    super("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", "members/no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", false, AgeRestrictionModel.class);
  }

  @Override
  public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", AgeRestrictionModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public AgeRestrictionModel get() {
    return new AgeRestrictionModel(sharedPreferences.get());
  }

}
