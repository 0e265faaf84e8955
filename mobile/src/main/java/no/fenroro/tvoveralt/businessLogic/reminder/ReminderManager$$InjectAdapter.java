/*
 * Dagger binding that builds ReminderManager through its @Inject constructor. attach must run
 * first: it asks the linker for the Context, SharedPreferences and ReminderTimeModel bindings,
 * keyed by their class names. getDependencies reports all three as dependencies of get. get
 * resolves each one and passes them in constructor order, creating a new ReminderManager on each
 * call.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;

public final class ReminderManager$$InjectAdapter extends Binding<ReminderManager> {
    private Binding<Context> context;
    private Binding<SharedPreferences> sharedPreferences;
    private Binding<ReminderTimeModel> reminderTimeModel;

    public ReminderManager$$InjectAdapter() {
        // The first key is the provider key and the second the members-injection key, both built
        // from the fully qualified class name.
        super("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", "members/no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", false, ReminderManager.class);
    }

    @Override public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", ReminderManager.class, getClass().getClassLoader());
        sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ReminderManager.class, getClass().getClassLoader());
        reminderTimeModel = (Binding<ReminderTimeModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", ReminderManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(sharedPreferences);
        getBindings.add(reminderTimeModel);
    }

    @Override public ReminderManager get() {
        // The argument order must match the constructor: context, preferences, then reminder time
        // model.
        return new ReminderManager(context.get(), sharedPreferences.get(), reminderTimeModel.get());
    }
}
