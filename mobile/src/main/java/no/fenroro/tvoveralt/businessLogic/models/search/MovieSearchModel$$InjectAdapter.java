/*
 * Dagger binding for MovieSearchModel with two dependencies: attach looks up the RequestQueue and
 * MovieSearchUrlFactory bindings, getDependencies adds both to the graph, and get builds the model
 * from their current values.
 */
package no.fenroro.tvoveralt.businessLogic.models.search;

import com.android.volley.RequestQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory;

public final class MovieSearchModel$$InjectAdapter extends Binding<MovieSearchModel> {
  private Binding<RequestQueue> queue;
  private Binding<MovieSearchUrlFactory> urlFactory;

  public MovieSearchModel$$InjectAdapter() {
    // The false flag keeps it non-singleton, so every get yields a separate model with its own
    // search state.
    super("no.fenroro.tvoveralt.businessLogic.models.search.MovieSearchModel", "members/no.fenroro.tvoveralt.businessLogic.models.search.MovieSearchModel", false, MovieSearchModel.class);
  }

  @Override
  public void attach(Linker linker) {
    queue = (Binding<RequestQueue>)linker.requestBinding("com.android.volley.RequestQueue", MovieSearchModel.class, getClass().getClassLoader());
    urlFactory = (Binding<MovieSearchUrlFactory>)linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory", MovieSearchModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(queue);
    getBindings.add(urlFactory);
  }

  @Override
  public MovieSearchModel get() {
    // Argument order must match the constructor: queue first, then urlFactory.
    return new MovieSearchModel(queue.get(), urlFactory.get());
  }

}
