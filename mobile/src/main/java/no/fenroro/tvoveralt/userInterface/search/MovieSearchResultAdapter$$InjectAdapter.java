/*
 * Lets Dagger construct a MovieSearchResultAdapter through its injected constructor. attach
 * requests a LayoutInflater binding, getDependencies reports it as a construction dependency, and
 * get passes the resolved inflater to the constructor.
 */
package no.fenroro.tvoveralt.userInterface.search;

import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MovieSearchResultAdapter$$InjectAdapter extends Binding<MovieSearchResultAdapter> {
  private Binding<LayoutInflater> layoutInflater;

  public MovieSearchResultAdapter$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.search.MovieSearchResultAdapter", "members/no.fenroro.tvoveralt.userInterface.search.MovieSearchResultAdapter", false, MovieSearchResultAdapter.class);
  }
  
  @Override
  public void attach(Linker linker) {
    layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", MovieSearchResultAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Goes in the get set, not the members set, because the inflater is a constructor argument and
    // this binding fills no fields.
    getBindings.add(layoutInflater);
  }

  @Override
  public MovieSearchResultAdapter get() {
    // No instance is kept here, so each call constructs a new adapter.
    MovieSearchResultAdapter result = new MovieSearchResultAdapter(layoutInflater.get());
    return result;
  }

}
