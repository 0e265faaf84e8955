/*
 * Dagger 1 members-injection binding that fills the six injected fields of the episode presenter.
 * The linker first calls attach, which asks it for a binding for each dependency key.
 * getDependencies then reports those bindings so the graph can be checked. injectMembers copies
 * each binding's current value into the presenter's package-visible fields. attach must come
 * before injectMembers, because the binding fields stay null until then and calling get() on them
 * would throw a NullPointerException.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import rx.Observable;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

/**
 * A binding for {@code members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodePresenter}
 */
public final class AssetDetailDialogEpisodePresenter$$InjectAdapter extends Binding<AssetDetailDialogEpisodePresenter>
{
    private Binding<KioskIdProvider> kioskIdProvider;
    private Binding<ISessionManager> sessionManager;
    private Binding<EstManager> estManager;
    private Binding<AgeRestrictionModel> ageRestrictionModel;
    private Binding<BuyRestrictionModel> buyRestrictionModel;
    private Binding<Observable<PurchaseEvent>> purchaseEventObservable;

    public AssetDetailDialogEpisodePresenter$$InjectAdapter()
    {
        // The null provide key means this binding injects members into an existing presenter and
        // does not construct one; false marks it as not a singleton.
        super( null, "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodePresenter", false, AssetDetailDialogEpisodePresenter.class );
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach( Linker linker )
    {
        kioskIdProvider = (Binding<KioskIdProvider>)linker.requestBinding( "no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
        sessionManager = (Binding<ISessionManager>)linker.requestBinding( "no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
        estManager = (Binding<EstManager>)linker.requestBinding( "no.fenroro.tvoveralt.businessLogic.est.EstManager", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
        ageRestrictionModel = (Binding<AgeRestrictionModel>)linker.requestBinding( "no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
        buyRestrictionModel = (Binding<BuyRestrictionModel>)linker.requestBinding( "no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
        // The key spells out the generic type, so a provider must be registered under exactly this
        // Observable-of-PurchaseEvent key for linking to find it.
        purchaseEventObservable = (Binding<Observable<PurchaseEvent>>)linker.requestBinding( "rx.Observable<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", AssetDetailDialogEpisodePresenter.class, getClass().getClassLoader() );
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies( Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings )
    {
        // All six go into the members-injection set and none into getBindings, since the presenter
        // is built by its own constructor and only its fields are filled here.
        injectMembersBindings.add( kioskIdProvider );
        injectMembersBindings.add( sessionManager );
        injectMembersBindings.add( estManager );
        injectMembersBindings.add( ageRestrictionModel );
        injectMembersBindings.add( buyRestrictionModel );
        injectMembersBindings.add( purchaseEventObservable );
    }

    /**
     * Copies the value of each of this binding's dependencies into the
     * given object.
     */
    @Override
    public void injectMembers( AssetDetailDialogEpisodePresenter object )
    {
        // Each get() is asked for its value at injection time, so the presenter receives whatever
        // instance each binding gives at that moment.
        object.kioskIdProvider = kioskIdProvider.get();
        object.sessionManager = sessionManager.get();
        object.estManager = estManager.get();
        object.ageRestrictionModel = ageRestrictionModel.get();
        object.buyRestrictionModel = buyRestrictionModel.get();
        object.purchaseEventObservable = purchaseEventObservable.get();
    }
}
