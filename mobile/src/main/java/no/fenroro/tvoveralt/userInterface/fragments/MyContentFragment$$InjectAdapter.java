package no.fenroro.tvoveralt.userInterface.fragments;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;

/**
 * A binding representing an injection point. Contains information about
 * an objects dependencies along with the actual injection logic.
 */
public final class MyContentFragment$$InjectAdapter extends Binding<MyContentFragment> {
    private Binding<EstManager> estManager;
    private Binding<SharedPreferences> sharedPreferences;
    private Binding<DownloadManager> downloadManager;
    private Binding<BaseFragment> supertype;

    public MyContentFragment$$InjectAdapter() {
        // Provide key, members key, then false so each get() builds a new fragment.
        super("no.fenroro.tvoveralt.userInterface.fragments.MyContentFragment",
                "members/no.fenroro.tvoveralt.userInterface.fragments.MyContentFragment", false,
                MyContentFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     *
     * @param linker used to resolve the direct dependencies.
     */
    @Override
    public final void attach(Linker linker) {
        // Keys are fully qualified class names and must match bindings that a module provides.
        sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MyContentFragment.class,
                getClass().getClassLoader());
        downloadManager = (Binding<DownloadManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", MyContentFragment.class,
                getClass().getClassLoader());
        estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", MyContentFragment.class,
                getClass().getClassLoader());
        // The "members/" key injects BaseFragment's own fields. The flags let that class have no
        // @Inject fields.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", MyContentFragment.class, getClass().getClassLoader(),
                false, true);
    }

    /**
     * Used by the framework to obtain the set of dependency bindings for
     * the given requester.
     *
     * @param getBindings The set of bindings for this requester.
     * @param injectMembersBindings The set of bindings for the member's of a requester.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Everything goes into the members set. getBindings stays empty because the constructor
        // takes no injected arguments.
        injectMembersBindings.add(sharedPreferences);
        injectMembersBindings.add(downloadManager);
        injectMembersBindings.add(estManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MyContentFragment get() {
        // Uses the no-arg constructor; fields are then filled by injectMembers.
        MyContentFragment result = new MyContentFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyContentFragment object) {
        object.sharedPreferences = sharedPreferences.get();
        object.downloadManager = downloadManager.get();
        object.estManager = estManager.get();
        // The subclass fields are set first, then BaseFragment's.
        supertype.injectMembers(object);
    }
}
