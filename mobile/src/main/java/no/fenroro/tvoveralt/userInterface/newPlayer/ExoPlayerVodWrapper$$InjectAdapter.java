/*
 * Dagger binding for the on-demand player wrapper, whose four constructor dependencies are the
 * same as the offline subclass's. attach resolves them and the members binding of
 * ExoPlayerWrapper, and getDependencies splits them into the constructor set and the
 * members-injection set. get calls the constructor with the resolved values and then injects
 * members through the parent binding. This means it depends on attach having run first.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.OkHttpClient;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

/**
 * A {@code dagger.internal.Binding} that constructs {@code ExoPlayerVodWrapper}
 * from its dependencies and injects its members.
 */
public final class ExoPlayerVodWrapper$$InjectAdapter extends Binding<ExoPlayerVodWrapper>
  {
    /**
     * Filled in attach, so they are null until the linker has attached this binding.
     */
    private Binding<Context> context;
    private Binding<OkHttpClient> client;
    private Binding<ExoPlayerTracker> exoPlayerTracker;
    private Binding<ExoLicenseHelper> exoLicenseHelper;
    /**
     * Members binding of ExoPlayerWrapper, which carries any field or method injection declared
     * there.
     */
    private Binding<ExoPlayerWrapper> supertype;

    public ExoPlayerVodWrapper$$InjectAdapter() {
      // The second key has the "members/" prefix, and the true flag registers the binding as
      // singleton.
      super("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper", true, ExoPlayerVodWrapper.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ExoPlayerVodWrapper.class, getClass().getClassLoader());
      client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ExoPlayerVodWrapper.class, getClass().getClassLoader());
      exoPlayerTracker = (Binding<ExoPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker", ExoPlayerVodWrapper.class, getClass().getClassLoader());
      exoLicenseHelper = (Binding<ExoLicenseHelper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", ExoPlayerVodWrapper.class, getClass().getClassLoader());
      // Unlike the requests above, this one uses the members key and passes the extra flags false
      // and true.
      supertype = (Binding<ExoPlayerWrapper>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerWrapper", ExoPlayerVodWrapper.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(client);
      getBindings.add(exoPlayerTracker);
      getBindings.add(exoLicenseHelper);
      // Only the parent's injectMembers is used, so it is listed as a members dependency.
      injectMembersBindings.add(supertype);
    }

    @Override
    public ExoPlayerVodWrapper get() {
      ExoPlayerVodWrapper result = new ExoPlayerVodWrapper(context.get(), client.get(), exoPlayerTracker.get(), exoLicenseHelper.get());
      // Runs after construction, so injected members may overwrite values set in the constructor.
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(ExoPlayerVodWrapper object) {
      supertype.injectMembers(object);
    }

  }
