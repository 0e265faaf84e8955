/*
 * Shows the assets of one or more categories in a grid, with optional sorting buttons. getInstance
 * packs category ids, titles and settings into the arguments, onCreate turns them back into
 * Category objects, and onCreateView sets up the grid, asks the presenter to load the categories
 * and attaches an empty adapter. Results arrive through addCategoryToView, the CategoryView
 * callback, which fills the adapter and hides the spinner. Each sorting button clears the grid,
 * shows the spinner and requests a reload in its own order. Taps on asset rows are handed to the
 * parent NativeVodFragment.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;

public class CategoryFragment extends BaseFragment implements CategoryView {

    @BindView(R.id.category_title)
    FenroroBoldTextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    FrameLayout loadingSpinner;
    @BindView(R.id.alphabetical_button)
    FenroroTextView tvAlphabetic;
    @BindView(R.id.latest_button)
    FenroroTextView tvNewest;
    @BindView(R.id.most_popular_button)
    FenroroTextView tvMostPopular;
    @BindView(R.id.sorting_container)
    LinearLayout sortingContainer;

    private Unbinder unbinder;
    private CategoryPresenter presenter;
    private CategoryAdapter categoryAdapter;
    /**
     * Order used for the first load; the buttons pass their own order instead of updating this
     * field.
     */
    private String categorySorting;
    /**
     * Built once in onCreate from the arguments and reused for every load; each entry starts with
     * an empty asset list.
     */
    private List<Category> categories;
    /**
     * Decides whether the sorting buttons are shown once results arrive.
     */
    private boolean allowSorting;

    /**
     * Ids are joined with commas and titles with a pipe, for example ids [3, 7] and titles [Film,
     * Drama] become "3,7" and "Film|Drama"; a title that contains a pipe would therefore split
     * into two titles when read back.
     */
    public static CategoryFragment getInstance(List<Integer> ids, List<String> titles, String sorting, boolean allowSortingValue) {
        final CategoryFragment nativeVodCategoryFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("no.fenroro.tvoveralt.category.id", TextUtils.join(",", ids));
        args.putString("no.fenroro.tvoveralt.category.title", TextUtils.join("|", titles));
        args.putString("no.fenroro.tvoveralt.category.sorting", sorting);
        args.putBoolean("no.fenroro.tvoveralt.category.allow.sorting", allowSortingValue);
        nativeVodCategoryFragment.setArguments(args);
        return nativeVodCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments these fields keep their defaults and categories stays null.
            categorySorting = bundle.getString("no.fenroro.tvoveralt.category.sorting", CategorySorting.NONE);
            allowSorting = bundle.getBoolean("no.fenroro.tvoveralt.category.allow.sorting", false);
            categories = getCategoriesFromBundle(bundle);
        }
    }

    private List<Category> getCategoriesFromBundle(Bundle bundle) {
        List<Category> categories = new ArrayList<>();
        // Each comma-separated piece must parse as an integer, otherwise parseInt throws
        // NumberFormatException.
        String[] ids = bundle.getString("no.fenroro.tvoveralt.category.id", "").split(",");
        List<Integer> categoryIds = new ArrayList<>(ids.length);
        for (String id : ids) {
            categoryIds.add(Integer.parseInt(id));
        }
        // Titles are matched to ids by index, so there must be at least as many titles as ids or
        // the array lookup throws.
        String[] categoryTitle = bundle.getString("no.fenroro.tvoveralt.category.title", "").split("\\|");
        for (int index = 0; index < categoryIds.size(); index++) {
            Category category = new Category();
            category.id = categoryIds.get(index);
            category.title = categoryTitle[index];
            category.assets = new ArrayList<>();
            // Turns the HTML-escaped ampersand back into a plain one, so "Film &amp; TV" becomes
            // "Film & TV".
            if (category.title.indexOf("&amp;") >= 0) {
                category.title = category.title.replace("&amp;", "&");
            }
            categories.add(category);
        }
        return categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.category_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Runs before categoryAdapter is assigned; the span lookup reads that field only during
        // layout, after the adapter below exists.
        calculateRecyclerViewSpanSize();
        recyclerView.setHasFixedSize(false);

        // The fragment object outlives its view, so a recreated view reuses the existing
        // presenter.
        if (presenter == null) {
            presenter = new CategoryPresenter(this);
        }
        presenter.loadCategories(categories, categorySorting);

        // Starts empty; the grid fills when addCategoryToView receives the loaded assets.
        categoryAdapter = new CategoryAdapter(new ArrayList<>());
        recyclerView.setAdapter(categoryAdapter);

        RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener(getContext(),
                (view, position) -> {
                    openDetailFragment(categoryAdapter, view, position);
                });
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
        // The newest button is highlighted every time the view is created.
        tvNewest.setTextColor(getResources().getColor(R.color.defaultColor));
        tvNewest.setSelected(true);
        return v;
    }

    private void calculateRecyclerViewSpanSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        int spanCount;
        if(Settings.isTablet) {
            // Example: a 1080-pixel-wide screen divided by a converted column width of 324 gives 3
            // columns; Math.max keeps at least one column when a column is wider than the screen.
            spanCount = Math.max(1, width / Utils.convertPixelToDiP(getContext(), 171));
        } else {
            spanCount = Math.max(1, width / Utils.convertPixelToDiP(getContext(), 108));
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        // Header rows take the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return categoryAdapter.getItemViewType(position) == 1 ? spanCount : 1;
            }
        });
        // Replacing the layout manager is how onConfigurationChanged applies a new column count
        // after rotation.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void addCategoryToView(List<CategoryAsset> assets) {
        // title is null after the views are unbound, so a result that arrives after the view is
        // destroyed is dropped.
        if (title != null) {
            // Only a single category gets its title as the page heading.
            if (categories.size() == 1) {
                title.setVisibility(View.VISIBLE);
                title.setText(categories.get(0).title);
            } else {
                title.setVisibility(View.GONE);
            }

            if (allowSorting) {
                sortingContainer.setVisibility(View.VISIBLE);
            } else {
                sortingContainer.setVisibility(View.GONE);
            }

            categoryAdapter.setAssets(assets);
            categoryAdapter.notifyDataSetChanged();
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateRecyclerViewSpanSize();
    }

    /**
     * Emptying the adapter while the spinner shows keeps the old order off screen until the new
     * results arrive; the other two buttons follow the same steps.
     */
    @OnClick(R.id.latest_button)
    public void onNewestButtonClicked() {
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.loadCategories(categories, CategorySorting.NEWEST);
        categoryAdapter.setAssets(new ArrayList<>());
        categoryAdapter.notifyDataSetChanged();
        resetButtonColors();
        tvNewest.setTextColor(getResources().getColor(R.color.defaultColor));
        tvNewest.setSelected(true);
    }

    @OnClick(R.id.most_popular_button)
    public void onMostPopularClicked() {
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.loadCategories(categories, CategorySorting.MOSTPOPULAR);
        categoryAdapter.setAssets(new ArrayList<>());
        categoryAdapter.notifyDataSetChanged();
        resetButtonColors();
        tvMostPopular.setTextColor(getResources().getColor(R.color.defaultColor));
        tvMostPopular.setSelected(true);
    }

    @OnClick(R.id.alphabetical_button)
    public void onAlphabeticButtonClicked() {
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.loadCategories(categories, CategorySorting.ALPHABETICALLY);
        categoryAdapter.setAssets(new ArrayList<>());
        categoryAdapter.notifyDataSetChanged();
        resetButtonColors();
        tvAlphabetic.setTextColor(getResources().getColor(R.color.defaultColor));
        tvAlphabetic.setSelected(true);
    }

    /**
     * Sets all three buttons back to gray and unselected before the clicked one is highlighted.
     */
    private void resetButtonColors() {
        tvNewest.setTextColor(getResources().getColor(R.color.colorTextGray));
        tvNewest.setSelected(false);
        tvMostPopular.setTextColor(getResources().getColor(R.color.colorTextGray));
        tvMostPopular.setSelected(false);
        tvAlphabetic.setTextColor(getResources().getColor(R.color.colorTextGray));
        tvAlphabetic.setSelected(false);
    }

    private void openDetailFragment(CategoryAdapter categoryAdapter, View v, int position) {
        Fragment parentFragment = getParentFragment();
        // Taps on header rows (type 1) are ignored, and nothing opens unless the parent is a
        // NativeVodFragment.
        if (parentFragment instanceof NativeVodFragment && categoryAdapter.getItemViewType(position) == 0) {
            ((NativeVodFragment)parentFragment).openDetailFragment(categoryAdapter, v, position);
        }
    }
}
