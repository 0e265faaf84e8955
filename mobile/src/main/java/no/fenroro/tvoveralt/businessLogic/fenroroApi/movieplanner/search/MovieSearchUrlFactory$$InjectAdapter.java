/*
 * Builds MovieSearchUrlFactory for Dagger 1 through its @Inject constructor. attach asks the
 * linker for the base URL provider and kiosk id provider bindings, both supplied by
 * FenroroApiModule, and getDependencies reports them. get() calls each binding and passes the two
 * providers to a new factory.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class MovieSearchUrlFactory$$InjectAdapter extends Binding<MovieSearchUrlFactory> {
  private Binding<FenroroBaseUrlProvider> baseUrlProvider;
  private Binding<KioskIdProvider> kioskIdProvider;

  public MovieSearchUrlFactory$$InjectAdapter() {
    // This is not a singleton, so each injection builds a new factory. The members/ key matches
    // the module's injects list.
    super("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory", false, no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    baseUrlProvider = (Binding<FenroroBaseUrlProvider>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseUrlProvider", no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory.class, getClass().getClassLoader());
    // Both lookups name MovieSearchUrlFactory as the class requiring them.
    kioskIdProvider = (Binding<KioskIdProvider>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(baseUrlProvider);
    getBindings.add(kioskIdProvider);
  }

  @Override
  public no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory get() {
    // kioskIdProvider.get() returns the provider object, not the id, so the factory still reads
    // the current kiosk id when it builds each URL.
    return new no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory(baseUrlProvider.get(), kioskIdProvider.get());
  }

}
