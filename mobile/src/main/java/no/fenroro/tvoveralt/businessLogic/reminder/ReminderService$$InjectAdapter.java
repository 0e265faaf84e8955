/*
 * Dagger binding for ReminderService, which has no @Inject constructor. get creates the service
 * with its no-argument constructor and then fills its reminderManager field. attach fetches the
 * ReminderManager binding, and getDependencies lists it as a members-injection dependency rather
 * than a constructor one. injectMembers sets the field on whatever instance it is given, so it
 * also works on a service that already exists.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReminderService$$InjectAdapter extends Binding<ReminderService> {
    private Binding<ReminderManager> reminderManager;

    public ReminderService$$InjectAdapter() {
        super("no.fenroro.tvoveralt.businessLogic.reminder.ReminderService", "members/no.fenroro.tvoveralt.businessLogic.reminder.ReminderService", false, ReminderService.class);
    }

    @Override
    public void attach(Linker linker) {
        reminderManager = (Binding<ReminderManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", ReminderService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(reminderManager);
    }

    @Override
    public ReminderService get() {
        ReminderService result = new ReminderService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReminderService object) {
        object.reminderManager = reminderManager.get();
    }
}
