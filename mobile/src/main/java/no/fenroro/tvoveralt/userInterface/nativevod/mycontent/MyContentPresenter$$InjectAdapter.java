/*
 * Dagger binding that fills MyContentPresenter's injected field. attach looks up the
 * ISessionManager binding by key through the linker, and getDependencies reports it as a
 * members-injection dependency. injectMembers then copies its current value into the presenter's
 * sessionManager field. attach has to run first, because until then the stored binding is null.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;

public final class MyContentPresenter$$InjectAdapter extends Binding<MyContentPresenter> {

  private Binding<ISessionManager> sessionManager;

  public MyContentPresenter$$InjectAdapter() {
    // The provide key is null and the members key is set, so this adapter only injects fields of
    // an existing instance and never constructs one.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.mycontent.MyContentPresenter", false, MyContentPresenter.class);
  }

  @SuppressWarnings("unchecked")
  @Override public final void attach(Linker linker) {
    sessionManager = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", MyContentPresenter.class, getClass().getClassLoader());
  }

  @Override public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sessionManager);
  }

  @Override public final void injectMembers(MyContentPresenter object) {
    object.sessionManager = sessionManager.get();
  }

}
