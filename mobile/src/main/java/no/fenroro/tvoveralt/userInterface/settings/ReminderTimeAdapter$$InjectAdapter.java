/*
 * Dagger 1 binding that creates ReminderTimeAdapter by constructor injection. attach resolves the
 * ReminderTimeModel and LayoutInflater bindings through the Linker. getDependencies reports both
 * as get-time dependencies. get builds a new adapter from their current values, so attach must run
 * before get.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;

public final class ReminderTimeAdapter$$InjectAdapter extends Binding<ReminderTimeAdapter> {
    private Binding<ReminderTimeModel> reminderTimeModel;
    private Binding<LayoutInflater> layoutInflater;

    public ReminderTimeAdapter$$InjectAdapter() {
        // Passes the provide key, the members key, the singleton flag and the requiring class.
        // Because the flag is false, each get call builds a new adapter.
        super("no.fenroro.tvoveralt.userInterface.settings.ReminderTimeAdapter", "members/no.fenroro.tvoveralt.userInterface.settings.ReminderTimeAdapter", false, ReminderTimeAdapter.class);
    }

    @Override
    public final void attach(Linker linker) {
        // Binding keys are fully qualified type names, resolved with this class's loader.
        this.reminderTimeModel = (Binding<ReminderTimeModel>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", ReminderTimeAdapter.class, this.getClass().getClassLoader());
        this.layoutInflater = (Binding<LayoutInflater>)linker.requestBinding("android.view.LayoutInflater", ReminderTimeAdapter.class, this.getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(this.reminderTimeModel);
        getBindings.add(this.layoutInflater);
    }

    @Override
    public final ReminderTimeAdapter get() {
        return new ReminderTimeAdapter(this.reminderTimeModel.get(), this.layoutInflater.get());
    }
}
