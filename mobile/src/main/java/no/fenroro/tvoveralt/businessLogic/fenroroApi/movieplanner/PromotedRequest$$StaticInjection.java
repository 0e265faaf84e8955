package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;

/**
 * Static injection adapter for PromotedRequest. attach() must resolve the binding before inject()
 * assigns the static field.
 */
public final class PromotedRequest$$StaticInjection extends StaticInjection {
  private Binding<FenroroApiManager> sessionManager;

  @Override
  public void attach(Linker linker) {
    // The binding is looked up by this exact class-name string. Moving or renaming
    // FenroroApiManager requires changing it.
    sessionManager = (Binding<FenroroApiManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager", PromotedRequest.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    PromotedRequest.sessionManager = sessionManager.get();
  }
}
