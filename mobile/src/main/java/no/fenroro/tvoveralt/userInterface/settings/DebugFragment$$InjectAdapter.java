/*
 * Dagger 1 binding that creates DebugFragment by field injection. attach resolves
 * SetTopBoxManager, ReminderManager and BaseFragment's members binding. getDependencies reports
 * all three as members-injection dependencies. get builds the fragment with its no-arg
 * constructor, then injectMembers sets both fields and delegates to the supertype binding so
 * BaseFragment's own injected members are filled too.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;

public final class DebugFragment$$InjectAdapter extends Binding<DebugFragment> {
    private Binding<SetTopBoxManager> setTopBoxManager;
    private Binding<ReminderManager> reminderManager;
    private Binding<BaseFragment> supertype;

    public DebugFragment$$InjectAdapter() {
        super("no.fenroro.tvoveralt.userInterface.settings.DebugFragment", "members/no.fenroro.tvoveralt.userInterface.settings.DebugFragment", false, DebugFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        setTopBoxManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", DebugFragment.class, getClass().getClassLoader());
        reminderManager = (Binding<ReminderManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", DebugFragment.class, getClass().getClassLoader());
        // The members/ prefix requests BaseFragment's members-injection binding rather than a
        // provider for it.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", DebugFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go to injectMembersBindings because they are needed to fill fields, not to
        // call a constructor.
        injectMembersBindings.add(setTopBoxManager);
        injectMembersBindings.add(reminderManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public final DebugFragment get() {
        // DebugFragment's constructor already calls Injector.inject itself, and injectMembers then
        // assigns the fields here as well.
        DebugFragment result = new DebugFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public final void injectMembers(DebugFragment object) {
        object.setTopBoxManager = setTopBoxManager.get();
        object.reminderManager = reminderManager.get();
        // Subclass fields are set first, and then the superclass members are injected.
        supertype.injectMembers(object);
    }
}
