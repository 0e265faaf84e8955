/*
 * Dagger 1 binding that creates AgeRestrictionAdapter by constructor injection. attach resolves
 * the model and inflater bindings by key through the Linker. getDependencies reports both as
 * get-time dependencies. get builds a new adapter from their current values, so attach must run
 * before get.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;

public final class AgeRestrictionAdapter$$InjectAdapter extends Binding<AgeRestrictionAdapter> {
    private Binding<AgeRestrictionModel> ageRestrictionModel;
    private Binding<LayoutInflater> layoutInflater;

    public AgeRestrictionAdapter$$InjectAdapter() {
        // Passes the provide key, the members key, the singleton flag and the class that needs the
        // binding. Because the flag is false, each get call returns a new adapter.
        super("no.fenroro.tvoveralt.userInterface.settings.AgeRestrictionAdapter", "members/no.fenroro.tvoveralt.userInterface.settings.AgeRestrictionAdapter", false, AgeRestrictionAdapter.class);
    }

    @Override
    public final void attach(Linker linker) {
        // Binding keys are fully qualified type names. This class's loader is used to resolve
        // them.
        this.ageRestrictionModel = (Binding<AgeRestrictionModel>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", AgeRestrictionAdapter.class, this.getClass().getClassLoader());
        this.layoutInflater = (Binding<LayoutInflater>)linker.requestBinding("android.view.LayoutInflater", AgeRestrictionAdapter.class, this.getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(this.ageRestrictionModel);
        getBindings.add(this.layoutInflater);
    }

    @Override
    public final AgeRestrictionAdapter get() {
        return new AgeRestrictionAdapter(this.ageRestrictionModel.get(), this.layoutInflater.get());
    }
}
