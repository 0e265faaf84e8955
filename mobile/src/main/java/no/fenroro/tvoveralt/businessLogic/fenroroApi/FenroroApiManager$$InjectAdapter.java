/*
 * Dagger binding that creates FenroroApiManager and fills its two injected fields,
 * SetTopBoxManager and Context. attach must run first, because it asks the Linker for both
 * bindings, which getDependencies then reports as members-injection dependencies. get constructs a
 * manager and passes it to injectMembers, which copies one instance from each binding into the
 * manager's package-visible fields.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;

public final class FenroroApiManager$$InjectAdapter extends Binding<FenroroApiManager>
{
  private Binding<Context> context;
  private Binding<SetTopBoxManager> setTopBoxManager;

  public FenroroApiManager$$InjectAdapter()
  {
    // The keys are the provided type and its members key, and false marks the binding as not a
    // singleton.
    super("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager", false, FenroroApiManager.class);
  }

  public void attach(Linker linker)
  {
    this.setTopBoxManager = ((Binding)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", FenroroApiManager.class, getClass().getClassLoader()));
    this.context = ((Binding)linker.requestBinding("android.content.Context", FenroroApiManager.class, getClass().getClassLoader()));
  }

  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.setTopBoxManager);
    injectMembersBindings.add(this.context);
  }

  public FenroroApiManager get()
  {
    FenroroApiManager manager = new FenroroApiManager();
    injectMembers(manager);
    return manager;
  }

  public void injectMembers(FenroroApiManager manager)
  {
    manager.setTopBoxManager = this.setTopBoxManager.get();
    manager.context = this.context.get();
  }
}
