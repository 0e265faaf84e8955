/*
 * Dagger binding that creates MyDownloadAdapter objects and fills their estManager field. The
 * linker must call attach before get or injectMembers, because attach is where the EstManager
 * binding is resolved. getDependencies reports that binding only as a members-injection
 * dependency, since the adapter is built with its no-argument constructor. Bindings are marked
 * NOT_SINGLETON, so each get returns a new adapter.
 */
package no.fenroro.tvoveralt.userInterface.est;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.EstManager;

public final class MyDownloadAdapter$$InjectAdapter extends Binding<MyDownloadAdapter> {
  private Binding<EstManager> estManager;

  public MyDownloadAdapter$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.est.MyDownloadAdapter", "members/no.fenroro.tvoveralt.userInterface.est.MyDownloadAdapter", NOT_SINGLETON, MyDownloadAdapter.class);
  }

  @Override public void attach(Linker linker) {
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", MyDownloadAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(estManager);
  }

  @Override public MyDownloadAdapter get() {
    MyDownloadAdapter result = new MyDownloadAdapter();
    // Field injection runs after construction, so estManager is set before the adapter is handed
    // out.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MyDownloadAdapter object) {
    object.estManager = estManager.get();
  }
}
