package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;

/**
 * A {@code Binding<ElectronicProgramGuideAdapter>} implementation which satisfies
 * dependencies and performs injection for Dagger Core.
 */
public final class ElectronicProgramGuideAdapter$$InjectAdapter extends Binding<ElectronicProgramGuideAdapter>  {

    private Binding<EpgModel> epgModel;
    private Binding<SetTopBoxManager> setTopBoxManager;
    private Binding<ReminderManager> reminderManager;

    /**
     * A null provide key with a members key means this binding only injects fields and never
     * constructs the adapter. false marks it as not a singleton.
     */
    public ElectronicProgramGuideAdapter$$InjectAdapter() {
        super(null, "members/no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideAdapter", false, ElectronicProgramGuideAdapter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     * @param linker The linker provided where this Binding can request its dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void attach(Linker linker) {
        // Keys are fully qualified class names held as strings, so renaming or moving these
        // classes without updating the strings breaks linking. The adapter class is passed as the
        // requester.
        epgModel = (Binding<EpgModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", ElectronicProgramGuideAdapter.class, getClass().getClassLoader());
        setTopBoxManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", ElectronicProgramGuideAdapter.class, getClass().getClassLoader());
        reminderManager = (Binding<ReminderManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", ElectronicProgramGuideAdapter.class, getClass().getClassLoader());
    }

    /**
     * Adds injectable member bindings to the given list.
     * @param getBindings A set of the get bindings.
     * @param injectMembersBindings A set of the inject bindings.
     */
    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These go in the members-injection set because they are needed only to set fields, not to
        // create the adapter.
        injectMembersBindings.add(epgModel);
        injectMembersBindings.add(setTopBoxManager);
        injectMembersBindings.add(reminderManager);
    }

    /**
     * Injects the member fields of the given object.
     * @param object The object to have its members initialised.
     */
    @Override
    public final void injectMembers(ElectronicProgramGuideAdapter object) {
        // attach must have run first, or these bindings are null. Assigning directly requires the
        // target fields to be non-private.
        object.epgModel = epgModel.get();
        object.setTopBoxManager = setTopBoxManager.get();
        object.reminderManager = reminderManager.get();
    }

}
