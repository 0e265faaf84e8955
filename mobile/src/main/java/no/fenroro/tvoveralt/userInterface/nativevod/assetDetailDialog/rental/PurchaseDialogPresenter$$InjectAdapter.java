/*
 * Dagger member injector for PurchaseDialogPresenter. attach looks up one binding for each of the
 * three injected types by its type-name key, getDependencies reports them as member-injection
 * dependencies, and injectMembers copies an instance from each into the presenter's fields. attach
 * must run before injectMembers, because the binding fields stay null until then.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;

/**
 * Dagger injector routines
 */
public final class PurchaseDialogPresenter$$InjectAdapter extends Binding<PurchaseDialogPresenter> {
    private Binding<KioskIdProvider> kioskIdProvider;
    private Binding<ISessionManager> sessionManager;
    private Binding<EstManager> estManager;

    public PurchaseDialogPresenter$$InjectAdapter() {
        // Passes null as the provide key and only a members key, so this adapter injects fields
        // into an existing presenter rather than creating one; the false flag marks it as not a
        // singleton.
        super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogPresenter", false, PurchaseDialogPresenter.class);
    }

    @Override
    public final void attach(Linker linker) {
        // Each key is the fully qualified type name and must match the key of the binding that
        // provides that type, or the linker cannot resolve it.
        kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", PurchaseDialogPresenter.class, getClass().getClassLoader());
        sessionManager = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", PurchaseDialogPresenter.class, getClass().getClassLoader());
        estManager = (Binding<EstManager>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", PurchaseDialogPresenter.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(kioskIdProvider);
        injectMembersBindings.add(sessionManager);
        injectMembersBindings.add(estManager);
    }

    @Override
    public final void injectMembers(PurchaseDialogPresenter object) {
        // Each get() asks the linked binding for an instance, so this relies on attach having
        // filled these fields.
        object.kioskIdProvider = kioskIdProvider.get();
        object.sessionManager = sessionManager.get();
        object.estManager = estManager.get();
    }
}
