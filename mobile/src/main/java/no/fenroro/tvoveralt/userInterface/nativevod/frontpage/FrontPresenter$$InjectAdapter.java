/*
 * Dagger binding that fills the injected fields of an existing FrontPresenter rather than
 * constructing one. attach asks the Linker for one binding per field, keyed by the field type's
 * name, and getDependencies reports those bindings to the graph. injectMembers then reads an
 * instance from each binding and writes it into the presenter's package-visible fields. attach
 * must run before injectMembers, because the Binding fields stay null until it does.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import rx.Observable;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

/**
 * This code is generated using dagger-compiler.  Do not modify.
 */
public final class FrontPresenter$$InjectAdapter extends Binding<FrontPresenter> {
  private Binding<KioskIdProvider> kioskIdProvider;
  private Binding<ISessionManager> sessionManager;
  private Binding<Observable<PurchaseEvent>> purchaseEventObservable;
  private Binding<AgeRestrictionModel> ageRestrictionModel;
  private Binding<BuyRestrictionModel> buyRestrictionModel;

  public FrontPresenter$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only injects fields into an
    // instance created elsewhere, and false marks it as not a singleton.
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.frontpage.FrontPresenter", false, FrontPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linker) {
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", FrontPresenter.class, getClass().getClassLoader());
    sessionManager = (Binding<ISessionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", FrontPresenter.class, getClass().getClassLoader());
    // The key includes the type argument, so the graph must hold a binding for exactly
    // Observable<PurchaseEvent>; a raw Observable binding would not match.
    purchaseEventObservable = (Binding<Observable<PurchaseEvent>>) linker.requestBinding("rx.Observable<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", FrontPresenter.class, getClass().getClassLoader());
    ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", FrontPresenter.class, getClass().getClassLoader());
    buyRestrictionModel = (Binding<BuyRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", FrontPresenter.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into the get set, because each is
    // written into a field rather than passed to a constructor.
    injectMembersBindings.add(kioskIdProvider);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(purchaseEventObservable);
    injectMembersBindings.add(ageRestrictionModel);
    injectMembersBindings.add(buyRestrictionModel);
  }

  @Override
  public final void injectMembers(FrontPresenter object) {
    // get() is called on every injection, so whether two presenters share an instance depends on
    // how that dependency is bound, not on this adapter.
    object.kioskIdProvider = kioskIdProvider.get();
    object.sessionManager = sessionManager.get();
    object.purchaseEventObservable = purchaseEventObservable.get();
    object.ageRestrictionModel = ageRestrictionModel.get();
    object.buyRestrictionModel = buyRestrictionModel.get();
  }
}
