/*
 * Lets Dagger build SetTopBoxManager: attach asks the linker for the SharedPreferences binding,
 * getDependencies reports it, and get constructs the manager from the resolved preferences, so
 * attach must run before get.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SetTopBoxManager$$InjectAdapter extends Binding<SetTopBoxManager> {
  private Binding<SharedPreferences> sharedPreferences;

  public SetTopBoxManager$$InjectAdapter() {
    // The two strings are the provide key and the members-injection key, and false marks this
    // binding as not a singleton.
    super("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", "members/no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", false, no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager.class);
  }

  @Override
  public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public SetTopBoxManager get() {
    // Each call builds a new manager; if attach has not run, the field is still null and this
    // throws.
    return new SetTopBoxManager(sharedPreferences.get());
  }

}
