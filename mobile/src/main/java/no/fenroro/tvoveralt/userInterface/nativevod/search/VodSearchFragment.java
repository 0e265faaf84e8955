/*
 * Shows VOD title search results in a grid. The query comes from the fragment arguments, and
 * VodSearchPresenter runs the search. dataLoaded turns the returned map into header and asset
 * sections, which RvJoiner joins into one adapter. assetsMap and rvJoiner outlive the view, so a
 * recreated view shows the stored result again without a new search. The column count is
 * recomputed from the screen width, and a span lookup lets header rows fill a whole row while each
 * asset takes one column. Tapping a tagged item asks the parent NativeVodFragment to open its
 * details.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.log.Logger;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.JoinableAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.JoinableLayout;
import no.fenroro.tvoveralt.userInterface.widgets.rvJoiner.RvJoiner;

public class VodSearchFragment extends BaseFragment implements VodSearchView{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.loadingSpinner)
    FrameLayout loadingSpinner;

    @BindView(R.id.emptySearch)
    TextView emptySearch;

    private String searchQuery;
    private Unbinder unbinder;
    private VodSearchPresenter presenter;
    /**
     * Null until the first result arrives; onCreateView uses it to choose between starting a
     * search and redisplaying the stored one.
     */
    private Map<String, ArrayList<CategoryAsset>> assetsMap;
    /**
     * Collects header and adapter sections in the order dataLoaded adds them. It supplies both the
     * combined adapter and the per-position type that the span lookup reads.
     */
    private RvJoiner rvJoiner = new RvJoiner(true);

    /**
     * Positions whose realType is in this list span every column; dataLoaded creates its section
     * headers with type 21.
     */
    private List<Integer> registeredRealType = new ArrayList<Integer>() {
        {
            add(21);
            add(22);
            add(23);
        }
    };

    public static VodSearchFragment getInstance(String searchQuery) {
        VodSearchFragment newNativeVodFragment = new VodSearchFragment();
        Bundle extras = new Bundle();
        extras.putString("no.fenroro.tvoveralt.search.query", searchQuery);
        newNativeVodFragment.setArguments(extras);
        return newNativeVodFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the width, so a new GridLayoutManager with a fresh span count replaces
        // the old one. The adapter is then told to rebind so the items lay out in the new grid.
        calculateRecyclerViewSpanSize();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // getString falls back to the empty string when the key is missing or holds null, so
            // searchQuery stays null only when the fragment has no arguments at all.
            searchQuery = extras.getString("no.fenroro.tvoveralt.search.query", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.offline_fragment_vod_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The presenter is kept across view recreation, so a search still in flight reports back
        // to this fragment.
        if (presenter == null) {
            presenter = new VodSearchPresenter(this);
        }

        calculateRecyclerViewSpanSize();

        recyclerView.setHasFixedSize(true);


        // Only children carrying a tag open details; the tag is read as the Integer master asset
        // id.
        RecyclerItemClickListener onTouchListener = new RecyclerItemClickListener(getContext(), (childView, position) -> {
            if(childView.getTag() != null) {
                openDetailFragment((Integer)childView.getTag());
            }
        });
        recyclerView.addOnItemTouchListener(onTouchListener);


        Logger.log("SearchQuery=" +searchQuery);
        // A stored result means the view was recreated after a search, so it is redisplayed rather
        // than fetched again. loadingSpinner stays visible until refreshData hides it.
        if(assetsMap == null) {
            presenter.search(searchQuery);
        }else{
            refreshData();
        }

        return view;

    }

    /**
     * Builds a new GridLayoutManager on each call and binds a new span lookup to it. Integer
     * division drops the remainder, and Math.max keeps at least one column. With widthPixels 1080
     * and a converted item width of 300, spanCount is 3. An item wider than the screen gives 0, so
     * one column is used.
     */
    private void calculateRecyclerViewSpanSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int spanCount = 0;
        // Number of columns follows the screen width divided by the item width in dp
        if(Settings.isTablet){
            spanCount = Math.max(1, outMetrics.widthPixels / Utils.convertPixelToDiP(getContext(), 171));
        }else {
            spanCount = Math.max(1, outMetrics.widthPixels / Utils.convertPixelToDiP(getContext(), 108));
        }

        GridLayoutManager categoryLayoutManager = new GridLayoutManager(getContext(), spanCount) ;
        categoryLayoutManager.setSpanSizeLookup(getSpanSizeLookup(categoryLayoutManager));
        recyclerView.setLayoutManager(categoryLayoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is how dataLoaded tells that no view
        // exists.
        unbinder.unbind();
    }

    @Override
    public void dataLoaded(Map<String, ArrayList<CategoryAsset>> assetsMap) {
        this.assetsMap = assetsMap;

        if (assetsMap.containsKey("Movies")) {
            ArrayList<CategoryAsset> movies = assetsMap.get("Movies");
            String title =  String.format("%s (%s)",getString(R.string.offline_vod_type_movies),movies.size());
            rvJoiner.add(new JoinableLayout(title, 21));
            rvJoiner.add(new JoinableAdapter(new CategoryAdapter(movies)));
        }

        if (assetsMap.containsKey("Series")) {
            ArrayList<CategoryAsset> series = assetsMap.get("Series");
            String title =  String.format("%s (%s)",getString(R.string.offline_vod_type_series),series.size());
            rvJoiner.add(new JoinableLayout(title, 21));
            rvJoiner.add(new JoinableAdapter(new CategoryAdapter(series)));
        }

        // Without a view the result stays in assetsMap and rvJoiner and is shown when the view is
        // recreated.
        if (recyclerView != null) {
            refreshData();
        }
    }


    /**
     * Needs a bound view. The spinner is hidden whether or not anything was found; emptySearch
     * shows only when the joined adapter has no rows, headers included.
     */
    private void refreshData() {

        recyclerView.setAdapter(rvJoiner.getAdapter());

        if(rvJoiner.getAdapter().getItemCount() == 0){
            emptySearch.setVisibility(View.VISIBLE);
        }else{
            emptySearch.setVisibility(View.GONE);
        }

        loadingSpinner.setVisibility(View.GONE);
    }


    /**
     * Takes the manager so that a full row follows its current span count. With 3 columns, a
     * header position returns 3 and an asset position returns 1.
     */
    private GridLayoutManager.SpanSizeLookup getSpanSizeLookup(GridLayoutManager categoryLayoutManager) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int realType = rvJoiner.getPositionInfo(position).realType;

                return registeredRealType.contains(realType) ? categoryLayoutManager.getSpanCount() : 1;
            }
        };
    }

    /**
     * Does nothing unless the parent is a NativeVodFragment, so taps are ignored when the fragment
     * is hosted elsewhere.
     */
    private void openDetailFragment(int masterAssetId) {
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof NativeVodFragment){
            ((NativeVodFragment)parentFragment).openDetailFragment(masterAssetId);
        }
    }
}
