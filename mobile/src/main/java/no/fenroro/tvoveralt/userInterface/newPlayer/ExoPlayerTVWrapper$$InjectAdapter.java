/*
 * Supplies the single shared ExoPlayerTVWrapper to the Dagger 1 graph. attach looks up bindings
 * for the four constructor arguments, plus a members-only binding for the ExoPlayerWrapper parent
 * class. get builds the wrapper from the four resolved values and then runs the parent's member
 * injection on it. That way, fields marked @Inject in ExoPlayerWrapper are filled even though this
 * class declares none of its own.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

import okhttp3.OkHttpClient;

public final class ExoPlayerTVWrapper$$InjectAdapter extends Binding<ExoPlayerTVWrapper> {
  private Binding<Context> context;
  private Binding<OkHttpClient> client;
  private Binding<ExoPlayerTracker> exoPlayerTracker;
  private Binding<ExoLicenseHelper> exoLicenseHelper;
  private Binding<ExoPlayerWrapper> supertype;

  public ExoPlayerTVWrapper$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching the @Singleton annotation on the
    // class, so the graph hands out one shared wrapper.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerTVWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerTVWrapper", true, ExoPlayerTVWrapper.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ExoPlayerTVWrapper.class, getClass().getClassLoader());
    client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ExoPlayerTVWrapper.class, getClass().getClassLoader());
    exoPlayerTracker = (Binding<ExoPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker", ExoPlayerTVWrapper.class, getClass().getClassLoader());
    exoLicenseHelper = (Binding<ExoLicenseHelper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", ExoPlayerTVWrapper.class, getClass().getClassLoader());
    // The false flag lets the parent class have no injected members without the lookup failing,
    // and the true flag marks the lookup as a library binding.
    supertype = (Binding<ExoPlayerWrapper>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerWrapper", ExoPlayerTVWrapper.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(client);
    getBindings.add(exoPlayerTracker);
    getBindings.add(exoLicenseHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExoPlayerTVWrapper get() {
    ExoPlayerTVWrapper result = new ExoPlayerTVWrapper(context.get(), client.get(), exoPlayerTracker.get(), exoLicenseHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExoPlayerTVWrapper object) {
    // The only members step, since every dependency of this class itself arrives through the
    // constructor.
    supertype.injectMembers(object);
  }
}
