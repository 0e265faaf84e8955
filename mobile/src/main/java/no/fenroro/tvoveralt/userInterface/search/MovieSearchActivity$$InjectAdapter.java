/*
 * Lets Dagger build and fill a MovieSearchActivity. attach asks the linker for bindings of
 * MovieSearchModel, VodUrlBuilder and MovieRentalTracker. getDependencies reports these as
 * member-injection dependencies, and injectMembers copies one instance from each binding into the
 * activity's fields. attach must run before get or injectMembers, because the three binding fields
 * are null until then.
 */
package no.fenroro.tvoveralt.userInterface.search;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;
import no.fenroro.tvoveralt.businessLogic.models.search.MovieSearchModel;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;

public final class MovieSearchActivity$$InjectAdapter extends Binding<MovieSearchActivity> {
  private Binding<MovieSearchModel> model;
  private Binding<VodUrlBuilder> vodUrlBuilder;
  private Binding<MovieRentalTracker> movieRentalTracker;

  public MovieSearchActivity$$InjectAdapter() {
    // The first key names the type and the second names its members. false marks the binding as
    // not a singleton.
    super("no.fenroro.tvoveralt.userInterface.search.MovieSearchActivity", "members/no.fenroro.tvoveralt.userInterface.search.MovieSearchActivity", false, MovieSearchActivity.class);
  }
  
  @Override
  public void attach(Linker linker) {
    model = (Binding<MovieSearchModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.search.MovieSearchModel", MovieSearchActivity.class, getClass().getClassLoader());
    vodUrlBuilder = (Binding<VodUrlBuilder>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder", MovieSearchActivity.class, getClass().getClassLoader());
    movieRentalTracker = (Binding<MovieRentalTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker", MovieSearchActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set, not the get set, because the activity receives them
    // through fields rather than as constructor arguments.
    injectMembersBindings.add(model);
    injectMembersBindings.add(vodUrlBuilder);
    injectMembersBindings.add(movieRentalTracker);
  }

  @Override
  public MovieSearchActivity get() {
    // Creates the activity with its no-argument constructor and then fills it. An activity created
    // by the platform gets the same fields through Injector.inject in its onCreate.
    MovieSearchActivity result = new MovieSearchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MovieSearchActivity object) {
    object.model = model.get();
    object.vodUrlBuilder = vodUrlBuilder.get();
    object.movieRentalTracker = movieRentalTracker.get();
  }

}
