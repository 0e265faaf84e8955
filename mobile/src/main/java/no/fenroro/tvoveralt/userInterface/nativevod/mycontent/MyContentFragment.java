/*
 * Shows the user's rented, bought, favourite and purchase-history assets as one scrolling grid. A
 * presenter created on each resume loads a map from section key to asset list and calls
 * dataLoaded. dataLoaded builds an RvJoiner of header, divider and adapter pieces. refreshData
 * attaches the joiner's adapter only while the user is authenticated; otherwise it shows the login
 * container. The grid's column count comes from the screen width, and header and divider rows span
 * the full width through a span lookup keyed on their view type.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.JoinableAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.JoinableDividerLayout;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.JoinableLayout;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.RvJoiner;

public class MyContentFragment extends BaseFragment implements MyContentView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.loadingSpinner)
    FrameLayout loadingSpinner;
    @BindView(R.id.unauthorizedContainer)
    LinearLayout unauthorizedContainer;

    private Unbinder unbinder;
    private MyContentPresenter presenter;
    private Map<String, ArrayList<CategoryAsset>> assetMap;
    /**
     * Starts as an empty joiner so the span lookup and refreshData have an adapter before any data
     * arrives; dataLoaded replaces it.
     */
    private RvJoiner rvJoiner = new RvJoiner(true);
    private GridLayoutManager categoryLayoutManager;
    // View types that span the full grid width
    private List<Integer> registeredRealType = new ArrayList<Integer>() {{
        // 21 is the type given to every header and divider added in dataLoaded, so those rows take
        // the full width.
        add(21);
        add(22);
        add(23);
    }};

    public static MyContentFragment getInstance() {
        return new MyContentFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation changes the screen width, so the column count is recomputed and a new layout
        // manager is installed.
        calculateRecyclerViewSpanSize();
    }

    private void calculateRecyclerViewSpanSize() {
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Despite its name this holds raw pixels; it is divided by the converted cell width. For
        // example, if the phone cell converts to 240, a 1080-pixel width gives 4 columns. Math.max
        // keeps at least 1 column when the cell is wider than the screen and the integer division
        // gives 0.
        final int dpWidth = outMetrics.widthPixels;
        int spans;

        if (Settings.isTablet) {
            spans = Math.max(1, dpWidth / Utils.convertPixelToDiP(getContext(), 155));
            // A new manager is built on every call, so the span lookup is rebuilt against it and
            // reads its current span count.
            categoryLayoutManager = new GridLayoutManager(getContext(), spans);

        } else {
            spans = Math.max(1, dpWidth / Utils.convertPixelToDiP(getContext(), 92));
            categoryLayoutManager = new GridLayoutManager(getContext(), spans);

        }

        categoryLayoutManager.setSpanSizeLookup(getSpanSizeLookup(categoryLayoutManager));
        recyclerView.setLayoutManager(categoryLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myplaylist, container, false);

        // Binding must come first, because calculateRecyclerViewSpanSize and the lines after it
        // use recyclerView.
        unbinder = ButterKnife.bind(this, rootView);

        calculateRecyclerViewSpanSize();
        recyclerView.setHasFixedSize(true);
        // The item's tag is cast to Integer and used as the asset id; rows without a tag, such as
        // headers and dividers, ignore the click.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getContext(), (view, position) -> {
            if (view.getTag() != null) {
                openDetailFragment((Integer) view.getTag());
            }
        });
        recyclerView.addOnItemTouchListener(itemClickListener);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is made on every resume, and onPause and reloadData use that same
        // presenter.
        presenter = new MyContentPresenter(this);

        // assetMap is null only before the first load. Later resumes reuse the joiner already
        // built instead of requesting the data again.
        if (assetMap == null) {
            presenter.loadAllData();
        } else {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void dataLoaded(Map<String, ArrayList<CategoryAsset>> _assetMap) {
        assetMap = _assetMap;
        // A fresh joiner per load keeps repeated loads from appending duplicate sections to the
        // old one.
        rvJoiner = new RvJoiner(true);

        // Sections appear in a fixed order (rented, bought, favourite movies, favourite series,
        // purchase history), and missing keys are skipped. Each header is the label followed by
        // the count, so 3 rented assets give "<label> (3)".
        if (assetMap.containsKey("Rented")) {
            ArrayList<CategoryAsset> rented = assetMap.get("Rented");
            String title = String.format("%s (%s)", getString(R.string.rented), rented.size());

            rvJoiner.add(new JoinableLayout(title, 21));
            CategoryAdapter adapter = new CategoryAdapter(rented);
            // Only the rented and bought sections show a play icon on their items.
            adapter.setPlayIcon(true);
            rvJoiner.add(new JoinableAdapter(adapter));
        }

        if (assetMap.containsKey("Bought")) {
            ArrayList<CategoryAsset> bought = assetMap.get("Bought");
            String title = String.format("%s (%s)", getString(R.string.bought), bought.size());

            rvJoiner.add(new JoinableLayout(title, 21));
            CategoryAdapter adapter = new CategoryAdapter(bought);
            adapter.setPlayIcon(true);
            rvJoiner.add(new JoinableAdapter(adapter));
        }

        if (assetMap.containsKey("FavoriteMovies")) {
            ArrayList<CategoryAsset> favMovies = assetMap.get("FavoriteMovies");
            String title = String.format("%s (%s)", getString(R.string.fav_movies), favMovies.size());

            // A divider row comes before the favourites and history headers but not before the
            // rented or bought headers.
            rvJoiner.add(new JoinableDividerLayout(21));
            rvJoiner.add(new JoinableLayout(title, 21));
            rvJoiner.add(new JoinableAdapter(new CategoryAdapter(favMovies)));
        }

        if (assetMap.containsKey("FavoriteSeries")) {
            ArrayList<CategoryAsset> favSeries = assetMap.get("FavoriteSeries");
            String title = String.format("%s (%s)", getString(R.string.fav_series), favSeries.size());

            rvJoiner.add(new JoinableDividerLayout(21));
            rvJoiner.add(new JoinableLayout(title, 21));
            rvJoiner.add(new JoinableAdapter(new CategoryAdapter(favSeries)));
        }

        if (assetMap.containsKey("PurchaseHistory")) {
            ArrayList<CategoryAsset> purchaseHistory = assetMap.get("PurchaseHistory");
            String title = String.format("%s (%s)", getString(R.string.purchase_history), purchaseHistory.size());

            rvJoiner.add(new JoinableDividerLayout(21));
            rvJoiner.add(new JoinableLayout(title, 21));
            rvJoiner.add(new JoinableAdapter(new CategoryAdapter(purchaseHistory)));
        }

        refreshData();
    }

    private void refreshData() {
        // Authentication is checked each time the list is shown, so a signed-out user gets the
        // login container even when cached data exists.
        if (Settings.isAuthenticated()){
            unauthorizedContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(rvJoiner.getAdapter());
        } else {
            userIsAuthorized(false);
        }
    }

    @Override
    public void showLoadingSpinner(boolean spinnerVisibility) {
        // The null check covers a callback arriving after onDestroyView, when unbind has already
        // cleared the view field.
        if (loadingSpinner != null) {
            if (spinnerVisibility) {
                loadingSpinner.setVisibility(View.VISIBLE);
            } else {
                loadingSpinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void userIsAuthorized(boolean isAuthorized) {
        unauthorizedContainer.setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(isAuthorized ? View.VISIBLE: View.GONE);
    }

    private GridLayoutManager.SpanSizeLookup getSpanSizeLookup(GridLayoutManager categoryLayoutManager) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The joined position is mapped back to its source view type. For example, with 4
                // columns a header of type 21 returns 4, and an asset cell returns 1.
                int realType = rvJoiner.getPositionInfo(position).realType;
                if (registeredRealType.contains(realType)) {
                    return categoryLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        };
    }

    @OnClick(R.id.loginButton)
    public void onLoginButtonClicked() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        final LogInDialog loginDialog = new LogInDialog();
        // On success the list is shown and reloaded, and on cancel the dialog closes. On failure
        // nothing happens, so the dialog stays open for another try.
        loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
            @Override
            public void success() {
                userIsAuthorized(true);
                reloadData();
                loginDialog.dismiss();
            }

            @Override
            public void failed() {
            }

            @Override
            public void cancel() {
                loginDialog.dismiss();
            }
        });

        loginDialog.show(fm, "login_dialog");
    }

    private void openDetailFragment(int assetId) {
        Fragment parentFragment = getParentFragment();
        // The detail screen is opened only when the parent is NativeVodFragment; under any other
        // parent the click does nothing.
        if (parentFragment instanceof NativeVodFragment) {
            ((NativeVodFragment) parentFragment).openDetailFragment(assetId);
        }
    }

    public void reloadData() {
        // Clearing the map instead of setting it to null means a resume before new data arrives
        // takes the refreshData branch and shows the current joiner.
        if (assetMap != null) {
            assetMap.clear();
        }

        // Relies on the presenter set in onResume, so this must not run before the fragment's
        // first resume.
        presenter.loadAllData();
    }
}
