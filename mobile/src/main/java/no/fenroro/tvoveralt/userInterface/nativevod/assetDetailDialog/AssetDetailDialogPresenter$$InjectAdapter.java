/*
 * Dagger field-injection binding that fills the six @Inject fields of AssetDetailDialogPresenter.
 * The Linker first calls attach to resolve each dependency by its string key. getDependencies then
 * reports those bindings so the graph can check and link them. Finally injectMembers copies each
 * binding's current value into the presenter's package-visible fields. attach must have run before
 * injectMembers, or the binding fields are still null and injection fails.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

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

public final class AssetDetailDialogPresenter$$InjectAdapter extends Binding<AssetDetailDialogPresenter> {
  private Binding<KioskIdProvider> kioskIdProvider;
  private Binding<ISessionManager> sessionManager;
  private Binding<Observable<PurchaseEvent>> purchaseEventObservable;
  private Binding<EstManager> estManager;
  private Binding<AgeRestrictionModel> ageRestrictionModel;
  private Binding<BuyRestrictionModel> buyRestrictionModel;

  public AssetDetailDialogPresenter$$InjectAdapter() {
    // A null provide key means this binding cannot construct presenters and only injects members
    // of an existing instance, under the "members/" key; NOT_SINGLETON means nothing is cached.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogPresenter", NOT_SINGLETON, AssetDetailDialogPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", AssetDetailDialogPresenter.class, getClass().getClassLoader());
    sessionManager = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", AssetDetailDialogPresenter.class, getClass().getClassLoader());
    // The key keeps the generic parameter, so it matches only a provider of exactly
    // Observable<PurchaseEvent>, not a raw Observable.
    purchaseEventObservable = (Binding<Observable<PurchaseEvent>>) linker.requestBinding("rx.Observable<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", AssetDetailDialogPresenter.class, getClass().getClassLoader());
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", AssetDetailDialogPresenter.class, getClass().getClassLoader());
    ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", AssetDetailDialogPresenter.class, getClass().getClassLoader());
    buyRestrictionModel = (Binding<BuyRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", AssetDetailDialogPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six are listed as members-injection dependencies rather than get bindings, because they
    // are only used by injectMembers, never by a constructor.
    injectMembersBindings.add(kioskIdProvider);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(purchaseEventObservable);
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(ageRestrictionModel);
    injectMembersBindings.add(buyRestrictionModel);
  }

  @Override
  public void injectMembers(AssetDetailDialogPresenter object) {
    // Each get() asks its binding for a value at injection time, so scoping and lifetime are
    // decided by the providing module, not here.
    object.kioskIdProvider = kioskIdProvider.get();
    object.sessionManager = sessionManager.get();
    object.purchaseEventObservable = purchaseEventObservable.get();
    object.estManager = estManager.get();
    object.ageRestrictionModel = ageRestrictionModel.get();
    object.buyRestrictionModel = buyRestrictionModel.get();
  }
}
