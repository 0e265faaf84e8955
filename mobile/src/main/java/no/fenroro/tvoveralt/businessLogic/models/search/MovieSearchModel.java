/*
 * Runs a title search as the user types: each text change cancels pending search requests, then,
 * for three or more characters, sends one movie and one series request whose results fill sections
 * 0 and 1 of the adapter. latestSearchText, set under the queue lock, lets each response check
 * that it still matches the current text before touching the adapter, so late replies for older
 * text are dropped.
 */
package no.fenroro.tvoveralt.businessLogic.models.search;

import android.widget.SearchView;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestFilter;
import com.android.volley.Response.ErrorListener;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchUrlFactory;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.userInterface.search.MovieSearchResultAdapter;

public class MovieSearchModel implements SearchView.OnQueryTextListener {

    private final RequestQueue queue;
    private final MovieSearchUrlFactory urlFactory;

    private String latestSearchText;
    /**
     * Errors are ignored, so a failed request leaves the adapter's previous rows in place.
     */
    private ErrorListener errorListener = error -> {
    };
    /**
     * Matches any MovieSearchRequest in the queue, not only ones this model added.
     */
    private RequestFilter filter = request -> request instanceof MovieSearchRequest;

    /**
     * Resolved from Injector when the model is built, not through the constructor.
     */
    public final MovieSearchResultAdapter adapter = Injector.resolve(MovieSearchResultAdapter.class);

    @Inject
    public MovieSearchModel(RequestQueue queue, MovieSearchUrlFactory urlFactory) {
        this.queue = queue;
        this.urlFactory = urlFactory;
    }

    /**
     * Submitting adds nothing, since onQueryTextChange has already searched the text; returning
     * true marks the event handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        sendRequest(newText);
        return true;
    }

    public void sendRequest(String searchText) {
        adapter.setSearchText(searchText);

        synchronized (queue) {
            queue.cancelAll(filter);

            latestSearchText = searchText;

            // For example, "ab" only clears the adapter, while "abc" sends both requests.
            if (searchText.length() >= 3) {
                queryMovies(searchText);
                querySeries(searchText);
            } else {
                adapter.clearAll();
            }
        }
    }

    private void queryMovies(String searchText) {
        queue.add(new MovieSearchRequest(urlFactory.createTitleSearchUrl(searchText, "movie"), errorListener) {
            @Override
            protected void deliverResponse(MovieList response) {
                if (searchText.equals(MovieSearchModel.this.latestSearchText)) {
                    MovieSearchModel.this.adapter.setSectionRows(0, response.data.movies);
                }
            }
        });
    }

    private void querySeries(String searchText) {
        queue.add(new MovieSearchRequest(urlFactory.createTitleSearchUrl(searchText, "series"), errorListener) {
            @Override
            protected void deliverResponse(MovieList response) {
                if (searchText.equals(MovieSearchModel.this.latestSearchText)) {
                    MovieSearchModel.this.adapter.setSectionRows(1, response.data.movies);
                }
            }
        });
    }
}
