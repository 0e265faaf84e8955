/*
 * Lets the user search for movies and returns the choice to the caller as an activity result. Each
 * change of the query text goes to MovieSearchModel, whose adapter fills the sticky-header list.
 * Picking a row returns an assets URL and the asset id. Submitting the query returns a search URL
 * and the query, and records the search with MovieRentalTracker. The search view exists only after
 * onCreateOptionsMenu has run, and the query survives recreation through the saved state under the
 * key search.
 */
package no.fenroro.tvoveralt.userInterface.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.Movie;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.search.MovieSearchModel;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import timber.log.Timber;

public class MovieSearchActivity extends AppCompatActivity {

  FenroroApplication application = FenroroApplication.get();

  @Inject MovieSearchModel model;
  @Inject VodUrlBuilder vodUrlBuilder;
  @Inject MovieRentalTracker movieRentalTracker;
  /**
   * Stays empty unless onRestoreInstanceState supplies a saved query.
   */
  private String searchString = "";

  @BindView(R.id.simple_movies_list_activity_list) StickyListHeadersListView listView;

  private SearchView searchView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // onCreate reports before calling super. The other lifecycle methods report after their super
    // call.
    InstrumentationCallbacks.activityLifecycleCalled(this, 0);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_movie_search);
    // Injection runs before the adapter is set, because model is null until Injector fills it.
    Injector.inject(this);
    ButterKnife.bind(this);
    initActionBar();

    listView.setAdapter(model.adapter);
    // A row tap returns the movie's assets URL and id. This path does not record a search.
    listView.setOnItemClickListener((parent, view, position, id) -> {
      Movie movie = model.adapter.getItem(position);
      setResult(RESULT_OK, new Intent().putExtra("url", vodUrlBuilder.getAssetsUrl(movie.id))
        .putExtra("assetId", movie.id));
      finish();
    });

    // Asks for the options menu to be rebuilt, which runs onPrepareOptionsMenu and puts
    // searchString back into the search view.
    invalidateOptionsMenu();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the text the search view holds at this moment, so text typed since creation survives
    // recreation.
    outState.putString("search", searchView.getQuery().toString());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // An absent key gives an empty query. The restored text reaches the search view through
    // onPrepareOptionsMenu.
    searchString = savedInstanceState.getString("search", "");
  }

  void initActionBar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(application.getFenroroString("SearchKey", this, R.string.search));
      ab.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Fills the box without submitting. The text listener set in onCreateOptionsMenu sees this
    // text, so a restored query is sent to the model again.
    searchView.setQuery(searchString, false);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    MenuItem searchItem = menu.findItem(R.id.menu_item_search);
    searchView = (SearchView) searchItem.getActionView();

    // The search item is always shown and collapsible. Expanding it at once opens the search field
    // without a tap.
    searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    searchItem.expandActionView();

    assert searchView != null;
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        Timber.d("onSearch(" + query + ")");
        // Submitting ends the search. The caller gets a search URL and the raw query, and the
        // query is tracked before the activity finishes.
        setResult(RESULT_OK, new Intent().putExtra("url", vodUrlBuilder.getSearchUrl(query)).putExtra("query", query));
        movieRentalTracker.trackSearchInput(query);

        finish();
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Every change, including a cleared box, becomes a model request. The list shows the
        // model's own adapter, so results appear there.
        model.sendRequest(newText);
        return true;
      }
    });
    searchView.onActionViewExpanded();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow acts like back, so this path sets no result of its own.
        onBackPressed();
        break;

      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Each lifecycle method reports its own fixed code after its super call. onResume uses
    // onResumeCalled instead.
    InstrumentationCallbacks.activityLifecycleCalled(this, 1);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    InstrumentationCallbacks.activityLifecycleCalled(this, 5);
  }

  @Override
  protected void onPause() {
    super.onPause();
    InstrumentationCallbacks.activityLifecycleCalled(this, 3);
  }

  @Override
  protected void onStop() {
    super.onStop();
    InstrumentationCallbacks.activityLifecycleCalled(this, 4);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    InstrumentationCallbacks.activityLifecycleCalled(this, 6);
  }

  @Override
  protected void onResume() {
    super.onResume();
    InstrumentationCallbacks.onResumeCalled(this);
  }
}
