/*
 * Dagger binding that builds the offline player wrapper. attach looks up bindings for the four
 * constructor dependencies and for the members of ExoPlayerVodWrapper, and getDependencies reports
 * them to the graph. get then constructs the object and runs members injection through the parent
 * type's binding. attach must run before get or injectMembers, because the binding fields stay
 * null until then.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.OkHttpClient;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

/**
 * A {@code dagger.internal.Binding} that constructs {@code ExoPlayerVodOfflineWrapper}
 * from its dependencies and injects its members.
 */
public final class ExoPlayerVodOfflineWrapper$$InjectAdapter extends Binding<ExoPlayerVodOfflineWrapper>
  {
    /**
     * Constructor dependencies, filled by attach and read by get in the same order as the
     * constructor's parameters.
     */
    private Binding<Context> context;
    private Binding<OkHttpClient> client;
    private Binding<ExoPlayerTracker> exoPlayerTracker;
    private Binding<ExoLicenseHelper> exoLicenseHelper;
    /**
     * Members binding of the parent class, used so that injectable members declared above this
     * class are still injected.
     */
    private Binding<ExoPlayerVodWrapper> supertype;

    public ExoPlayerVodOfflineWrapper$$InjectAdapter() {
      // Passes the provide key, the members key with its "members/" prefix, true to mark the
      // binding as singleton in line with the class's @Singleton annotation, and the class that
      // requires it.
      super("no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodOfflineWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodOfflineWrapper", true, ExoPlayerVodOfflineWrapper.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ExoPlayerVodOfflineWrapper.class, getClass().getClassLoader());
      client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ExoPlayerVodOfflineWrapper.class, getClass().getClassLoader());
      exoPlayerTracker = (Binding<ExoPlayerTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker", ExoPlayerVodOfflineWrapper.class, getClass().getClassLoader());
      exoLicenseHelper = (Binding<ExoLicenseHelper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", ExoPlayerVodOfflineWrapper.class, getClass().getClassLoader());
      // Requested by the parent's members key rather than a provide key, with two extra flags,
      // false and true, unlike the plain requests above.
      supertype = (Binding<ExoPlayerVodWrapper>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper", ExoPlayerVodOfflineWrapper.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(client);
      getBindings.add(exoPlayerTracker);
      getBindings.add(exoLicenseHelper);
      // The parent binding goes in the members set and not the get set, because only its
      // injectMembers is ever called.
      injectMembersBindings.add(supertype);
    }

    @Override
    public ExoPlayerVodOfflineWrapper get() {
      ExoPlayerVodOfflineWrapper result = new ExoPlayerVodOfflineWrapper(context.get(), client.get(), exoPlayerTracker.get(), exoLicenseHelper.get());
      // The constructor arguments are resolved first, and members injection then runs on the
      // finished instance.
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(ExoPlayerVodOfflineWrapper object) {
      supertype.injectMembers(object);
    }

  }
