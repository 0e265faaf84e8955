/*
 * Dagger members-injection binding that fills the two parental-guidance fields of a CustomWebView.
 * attach looks up the AgeRestrictionModel and BuyRestrictionModel bindings by their class-name
 * keys. getDependencies reports them as members-injection dependencies, and injectMembers writes
 * each binding's get() result into the view. attach must run before the other two methods, because
 * the binding fields stay null until it does.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

/**
 * A {@code Binding<CustomWebView>} implementation which satisfies required
 * injections for {@code CustomWebView} fields.
 *
 */
public final class CustomWebView$$InjectAdapter extends Binding<CustomWebView> {
    private Binding<AgeRestrictionModel> ageRestrictionModel;
    private Binding<BuyRestrictionModel> buyRestrictionModel;

    public CustomWebView$$InjectAdapter() {
        // The null provide key and the "members/" key register this binding only for injecting an
        // existing view, so it never constructs a CustomWebView; false marks it as not a
        // singleton.
        super(null, "members/no.fenroro.tvoveralt.userInterface.widgets.CustomWebView", false,
                CustomWebView.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void attach(Linker linker) {
        ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel",
                CustomWebView.class, getClass().getClassLoader());
        buyRestrictionModel = (Binding<BuyRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel",
                CustomWebView.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(ageRestrictionModel);
        injectMembersBindings.add(buyRestrictionModel);
    }

    @Override
    public final void injectMembers(CustomWebView object) {
        // Assigns the view's package-private fields directly, so those fields must stay visible to
        // this package.
        object.ageRestrictionModel = ageRestrictionModel.get();
        object.buyRestrictionModel = buyRestrictionModel.get();
    }
}
