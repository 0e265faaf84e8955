/*
 * Fills FenroroAPI's injected SetTopBoxManager field for the injection runtime. attach must run
 * first to fetch the binding from the linker. injectMembers then copies that binding's current
 * value into each object it is given.
 */
package no.fenroro.tvoveralt.businessLogic;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;

/**
 * Dagger binding that injects FenroroAPI's members. Only setTopBoxManager is filled.
 */
public final class FenroroAPI$$InjectAdapter
    extends Binding<FenroroAPI> {
  private Binding<SetTopBoxManager> setTopBoxManager;

  public FenroroAPI$$InjectAdapter() {
    super(null, "members/no.fenroro.tvoveralt.businessLogic.FenroroAPI", false, no.fenroro.tvoveralt.businessLogic.FenroroAPI.class);
  }
  @Override
  public final void attach(Linker linker) {
    setTopBoxManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", no.fenroro.tvoveralt.businessLogic.FenroroAPI.class, getClass().getClassLoader());
  }
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members-injection dependency, so the linker resolves it before injectMembers
    // reads it.
    injectMembersBindings.add(setTopBoxManager);
  }
  @Override
  public final void injectMembers(FenroroAPI object) {
    object.setTopBoxManager = setTopBoxManager.get();
  }
}
