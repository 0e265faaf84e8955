/*
 * Wires ElectronicProgramGuideFragment into Dagger's object graph. attach looks up a binding for
 * each of the four injected services, plus the members binding of BaseFragment, through the Linker
 * by key string. getDependencies reports all five as members-injection dependencies. get builds a
 * fragment and passes it to injectMembers, which assigns each field from its binding and then
 * hands the object to the supertype binding so BaseFragment's own fields are filled too. attach
 * must run before get or injectMembers, because every binding field is null until then.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

/**
 * Dagger Adapter for {@link no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment}
 */
public final class ElectronicProgramGuideFragment$$InjectAdapter
        extends Binding<ElectronicProgramGuideFragment>
{
    /**
     * Each binding field stays null until attach runs; injectMembers reads them without checks, so
     * linking must happen first.
     */
    private Binding<EpgModel> epgModel;
    private Binding<WatchTVTracker> watchTVTracker;
    private Binding<SetTopBoxManager> setTopBoxManager;
    private Binding<ReminderManager> reminderManager;
    /**
     * Binding that injects the members declared on BaseFragment, applied after this class's own
     * fields.
     */
    private Binding<BaseFragment> supertype;

    public ElectronicProgramGuideFragment$$InjectAdapter()
    {
        // The provider key is the plain class name and the members key adds the "members/" prefix;
        // the false flag marks the binding as not a singleton, so each get call returns a new
        // fragment.
        super("no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment", false, no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     *      according to their dependency graph.
     */
    @Override
    public final void attach(Linker linker)
    {
        epgModel = (Binding<EpgModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class, getClass().getClassLoader());
        watchTVTracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class, getClass().getClassLoader());
        setTopBoxManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class, getClass().getClassLoader());
        reminderManager = (Binding<ReminderManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class, getClass().getClassLoader());
        // In the longer requestBinding form, the trailing false means BaseFragment need not have
        // injectable members of its own, and true marks the binding as a library binding.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependencies for injection.
     */
    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Every dependency goes into the members-injection set and none into the get set, because
        // the fragment is built with a no-argument constructor.
        injectMembersBindings.add(epgModel);
        injectMembersBindings.add(watchTVTracker);
        injectMembersBindings.add(setTopBoxManager);
        injectMembersBindings.add(reminderManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     *    {@code Provider<no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment>}.
     */
    @Override
    public final ElectronicProgramGuideFragment get()
    {
        // The constructor takes no arguments; all dependencies arrive afterwards through field
        // injection.
        ElectronicProgramGuideFragment result = new ElectronicProgramGuideFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     *   satisfying the contract for {@code Provider<no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment>}.
     */
    @Override
    public final void injectMembers(ElectronicProgramGuideFragment object)
    {
        object.epgModel = epgModel.get();
        object.watchTVTracker = watchTVTracker.get();
        object.setTopBoxManager = setTopBoxManager.get();
        object.reminderManager = reminderManager.get();
        // The superclass members are injected last, after this class's four fields are set.
        supertype.injectMembers(object);
    }

}
