/*
 * Runs a screen with a side drawer holding an expandable category menu, two toggle buttons
 * (bBrowse and bMyContent), and a child content_frame whose fragment is swapped as the user moves
 * around. onCreateView binds the views and has a NativeVodPresenter load the menu, which comes
 * back through showNavigationMenu. It then places FrontFragment in content_frame as the home
 * screen. Drawer taps, the two buttons and the public open methods each build a category, detail,
 * search, person or my-content fragment and replace content_frame with it, pushing a back stack
 * entry named by its tag. Except for the home screen, these transactions go through the fragment
 * the activity holds in rl_content_frame, not necessarily this instance. clearBackStack pops this
 * fragment's own child stack to return home.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategorySorting;
import no.fenroro.tvoveralt.userInterface.nativevod.frontpage.FrontFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.mycontent.MyContentFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.person.PersonFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.search.VodSearchFragment;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroButton;
import timber.log.Timber;

public class NativeVodFragment extends BaseFragment implements NativeVodView {

    /**
     * The five view fields below are filled by ButterKnife.bind in onCreateView and set back to
     * null by unbinder.unbind in onDestroyView, so they hold views only between those two calls.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.categoryNavigationDrawer)
    RelativeLayout categoryNavigationDrawer;
    @BindView(R.id.vodListView)
    ExpandableListView vodListView;
    @BindView(R.id.bBrowse)
    FenroroButton bBrowse;
    @BindView(R.id.bMyContent)
    FenroroButton bMyContent;

    /**
     * Handle returned by ButterKnife.bind. onDestroyView calls unbind on it, and a second unbind
     * on the same handle throws IllegalStateException.
     */
    private Unbinder unbinder;

    /**
     * Created anew in each onCreateView with this fragment as its view. The menu it loads arrives
     * back through showNavigationMenu.
     */
    private NativeVodPresenter presenter;

    /**
     * Set only by showNavigationMenu. The group and child click listeners read it, so they rely on
     * the menu having been delivered before the drawer is used.
     */
    private NativeVodNavigationAdapter navigationAdapter;

    /**
     * @return An instance of the fragment.
     */
    public static NativeVodFragment newInstance () {
        return new NativeVodFragment();
    }

    /**
     * Runs before onCreateView, so whatever Injector.inject sets is in place before the presenter
     * and views are set up.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject dependencies
        Injector.inject(this);
    }

    /**
     * Order matters here. The views are bound before the presenter asks for the menu, because
     * showNavigationMenu attaches the adapter only when vodListView is non-null. The listeners are
     * set before the home screen is committed.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_native_vod, container, false);
        // bindings
        unbinder = ButterKnife.bind(this, view);
        // init presenters
        presenter = new NativeVodPresenter (this);
        // load menu list
        presenter.loadNavigationMenu();
        // init ui
        ((MainActivity)getActivity()).setActionBarTitle(getFenroroString("VodKey", R.string.VodKey));
        // listeners
        vodListView.setOnGroupClickListener(onCategoryListener());
        vodListView.setOnChildClickListener(onSubCategoryListener());
        // init frontpage as home
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added without addToBackStack, so FrontFragment under tag FRONT is the base that stays
        // when every back stack entry is popped, which is what clearBackStack and drawer position
        // 0 rely on.
        transaction.replace(R.id.content_frame, FrontFragment.newInstance(), "FRONT");
        transaction.commit();
        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		drawerLayout.setDrawerShadow(R.drawable.navigation_drawer_shadow, GravityCompat.START);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Besides nulling the view fields, unbind detaches the click listeners from bBrowse and
        // bMyContent, so neither handler runs again until the next onCreateView binds a new view.
        unbinder.unbind();
    }

    /**
     * Toggles the drawer. bBrowse is selected only while the drawer is open, and bMyContent is
     * deselected in both branches.
     */
    @OnClick (R.id.bBrowse)
    public void browse () {
        if (drawerLayout.isDrawerOpen(categoryNavigationDrawer)) {
            drawerLayout.closeDrawer(categoryNavigationDrawer);
            bBrowse.setSelected(false);
            bMyContent.setSelected(false);
        } else {
            drawerLayout.openDrawer(categoryNavigationDrawer);
            bBrowse.setSelected(true);
            bMyContent.setSelected(false);
        }
    }

    /**
     * Closes the drawer and marks only bMyContent as selected. MyContentFragment opens unless the
     * content frame already shows the child tagged NativeVodMyContentFragment, so a repeat tap
     * only updates the buttons. clearBackStack runs first so that the new entry is the only one
     * above the home screen.
     */
    @OnClick (R.id.bMyContent)
    public void myContent () {
        closeDrawer();
        bBrowse.setSelected(false);
        bMyContent.setSelected(true);
        if (!isFragmentOpen("NativeVodMyContentFragment")) {
            clearBackStack();
            // The transaction runs on the host fragment obtained for rl_content_frame, not on this
            // instance, and only when that host is a NativeVodFragment. Otherwise the button
            // states change but nothing opens.
            Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
            if (fragmentById instanceof NativeVodFragment) {
                Fragment fragment = MyContentFragment.getInstance();
                FragmentTransaction transaction = ((NativeVodFragment) fragmentById).getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment, "NativeVodMyContentFragment");
                transaction.addToBackStack("NativeVodMyContentFragment");
                transaction.commit();
            }
        }
    }

    /**
     * True only when the host in rl_content_frame is a NativeVodFragment and the child held for
     * content_frame carries exactly this tag. False in every other case.
     */
    private boolean isFragmentOpen (String tag) {
        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        boolean isOpen = false;
        if (fragmentById instanceof NativeVodFragment) {
            Fragment childById = ((NativeVodFragment)fragmentById).getChildFragmentManager().findFragmentById(R.id.content_frame);
            isOpen = childById.getTag().equals(tag);
        }
        return isOpen;
    }

    /**
     * Resets only bBrowse. bMyContent keeps its state, which is why myContent sets both buttons
     * itself after calling this.
     */
    public void closeDrawer () {
        if (drawerLayout.isDrawerOpen(categoryNavigationDrawer)) {
            drawerLayout.closeDrawer(categoryNavigationDrawer);
            bBrowse.setSelected(false);
        }
    }

    /**
     * Takes no Configuration argument. It only logs when this fragment's current child in
     * content_frame is a FrontFragment and changes nothing.
     */
    public void onConfigurationChanged () {
        Fragment fragmentById = getChildFragmentManager().findFragmentById(R.id.content_frame);
        if (fragmentById instanceof FrontFragment) {
            Timber.d("Fragment rotation");
        }
    }

    /**
     * Handles group taps. A group with children returns false, so the list expands or collapses it
     * as usual. A leaf group is handled here and returns true, which stops that default toggle.
     */
    private ExpandableListView.OnGroupClickListener onCategoryListener() {

        return new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                boolean handled = false;

                // getChildrenCount reports 0 for a flatmenu group, so such a group takes the else
                // branch even when it has child categories.
                if (navigationAdapter.getChildrenCount (groupPosition) > 0) {
                    // Do nothing but toggle the open/close state
                } else {
                    Category category = navigationAdapter.getGroup(groupPosition);

                    // First entry returns to the front page, others open a category list
                    if (groupPosition == 0) {
                        // Position 0 opens nothing new. It only pops this fragment's back stack,
                        // leaving the FrontFragment placed in onCreateView.
                        clearBackStack();
                    } else {
                        List<Integer> categoryIds = new ArrayList<>();
                        List<String> categoryNames = new ArrayList<>();
                        // A flatmenu group opens one category screen over all of its children. For
                        // example, children with ids 5 and 7 titled A and B give the lists [5, 7]
                        // and [A, B]. Any other leaf, or a flatmenu group with no children, passes
                        // its own id and title.
                        if (category.type.equals("flatmenu") && category.childCategories.size() > 0) {
                            for (Category cat : category.childCategories) {
                                categoryIds.add(cat.id);
                                categoryNames.add(cat.title);
                            }
                        } else {
                            categoryIds.add(category.id);
                            categoryNames.add(category.title);
                        }
                        // Uses the two-list overload, so sorting is NONE and no subcategory check
                        // is done.
                        openCategoryFragment(categoryIds, categoryNames);
                    }

                    Timber.d(String.format("parent=%s, v=%s, groupPosition=%s, id=%s", parent, v, groupPosition, id));
                    closeDrawer();
                    handled = true;
                }
                return handled;
            }
        };
    }

    /**
     * Child rows exist only for groups that are not flatmenu. The child is read from the group's
     * childCategories at the same index the adapter used to draw it. Unlike group taps, it opens
     * sorted NEWEST with checkForSubcategories true, and it always reports the click as handled.
     */
    private ExpandableListView.OnChildClickListener onSubCategoryListener() {

        return new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Category subCategory = navigationAdapter.getGroup(groupPosition).childCategories.get(childPosition);
                List<Integer> categoryIds = new ArrayList<>(1);
                categoryIds.add(subCategory.id);
                List<String> categoryNames = new ArrayList<>(1);
                categoryNames.add(subCategory.title);
                openCategoryFragment(categoryIds, categoryNames,CategorySorting.NEWEST, true);
                closeDrawer();
                return true;
            }
        };
    }

    /**
     * The detail arguments depend on whether the tapped row's ivPoster already holds a drawable.
     * With a poster, the title and the buy and rent flags go as extras alongside fenroroId;
     * without one, only fenroroId is passed. On API 21 and above, the tapped row view is added as
     * the shared element named MyTransition.
     */
    public void openDetailFragment (CategoryAdapter composite, final View view, int position) {

        CategoryAsset item = composite.getItem(position);

        AssetDetailDialogFragment detailFragment;
        if (((ImageView) view.findViewById(R.id.ivPoster)).getDrawable() != null) {
            Bundle extras = new Bundle();
            extras.putString("no.fenroro.tvoveralt.asset.detail.title", item.title);
            extras.putBoolean("no.fenroro.tvoveralt.asset.detail.isBuyable", item.isBuyable);
            extras.putBoolean("no.fenroro.tvoveralt.asset.detail.isRentable", item.isRentable);
            detailFragment = AssetDetailDialogFragment.newInstance(item.fenroroId, extras);
        } else {
            detailFragment = AssetDetailDialogFragment.newInstance(item.fenroroId);
        }

        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment)fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, detailFragment, "NativeVodDetailFragment");
            transaction.addToBackStack("NativeVodDetailFragment");
            // Transitions exist from API 21. Below that, the replace runs without them. The exit
            // and return transitions are set on this instance, even though the transaction runs on
            // the host's child manager.
            if (Build.VERSION.SDK_INT >= 21) {
                Transition changeTransform = TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform);
                Transition explodeTransform = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.slide_bottom);
                setSharedElementReturnTransition(changeTransform);
                setExitTransition(explodeTransform);
                detailFragment.setSharedElementEnterTransition(changeTransform);
                detailFragment.setEnterTransition(explodeTransform);
                transaction.addSharedElement(view, "MyTransition");
            }
            transaction.commit();
        }
    }

    /**
     * Always passes the banner's title and buy and rent flags as extras. Transitions are set as in
     * the list overload, but no shared element is added to the transaction.
     */
    public void openDetailFragment (PromotionBanner banner) {

        Bundle extras = new Bundle();
        extras.putString("no.fenroro.tvoveralt.asset.detail.title", banner.title);
        extras.putBoolean("no.fenroro.tvoveralt.asset.detail.isBuyable", banner.isBuyable);
        extras.putBoolean("no.fenroro.tvoveralt.asset.detail.isRentable", banner.isRentable);

        AssetDetailDialogFragment detailFragment = AssetDetailDialogFragment.newInstance(banner.fenroroId, extras);

        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment)fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, detailFragment, "NativeVodDetailFragment");
            transaction.addToBackStack("NativeVodDetailFragment");
            if (Build.VERSION.SDK_INT >= 21) {
                Transition changeTransform = TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform);
                Transition explodeTransform = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.slide_bottom);
                setSharedElementReturnTransition(changeTransform);
                setExitTransition(explodeTransform);
                detailFragment.setSharedElementEnterTransition(changeTransform);
                detailFragment.setEnterTransition(explodeTransform);
            }
            transaction.commit();
        }
    }

    /**
     * Builds the detail screen from the id alone. commitAllowingStateLoss does not throw when the
     * activity state has already been saved; in that case the transaction can be lost if the state
     * is restored.
     */
    public void openDetailFragment (int assetId) {

        AssetDetailDialogFragment detailFragment = AssetDetailDialogFragment.newInstance(assetId);
        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment)fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, detailFragment, "NativeVodDetailFragment");
            transaction.addToBackStack("NativeVodDetailFragment");
            if (Build.VERSION.SDK_INT >= 21) {
                Transition changeTransform = TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform);
                Transition explodeTransform = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.slide_bottom);
                setSharedElementReturnTransition(changeTransform);
                setExitTransition(explodeTransform);
                detailFragment.setSharedElementEnterTransition(changeTransform);
                detailFragment.setEnterTransition(explodeTransform);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * searchKey goes straight to VodSearchFragment.getInstance. Nothing opens unless the host in
     * rl_content_frame is a NativeVodFragment.
     */
    public void openSearchFragment (String searchKey) {

        // Uses the tag and back stack name NativeVodSearchFragment and commits while allowing
        // state loss, like the id-only detail path.
        Fragment vodSearchFragment = VodSearchFragment.getInstance(searchKey);

        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment)fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, vodSearchFragment, "NativeVodSearchFragment");
            transaction.addToBackStack("NativeVodSearchFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Wraps a single id and name in one-element lists for the list overload.
     */
    public void openCategoryFragment (int id, String name, String sorting, boolean checkForSubcategories) {
        List<Integer> categoryIds = new ArrayList<>(1);
        categoryIds.add(id);
        List<String> categoryNames = new ArrayList<>(1);
        categoryNames.add(name);
        openCategoryFragment(categoryIds, categoryNames, sorting, checkForSubcategories);
    }

    /**
     * categoryIds and categoryNames are passed as parallel lists to CategoryFragment.getInstance.
     * Each call pushes a new back stack entry, so opening the same category twice leaves two
     * entries.
     */
    public void openCategoryFragment (List<Integer> categoryIds, List<String> categoryNames, String sorting, boolean checkForSubCategories) {
        Fragment vodCategoryFragment = CategoryFragment.getInstance(categoryIds, categoryNames, sorting, checkForSubCategories);
        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment) fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, vodCategoryFragment, "NativeVodCategoryFragment");
            transaction.addToBackStack("NativeVodCategoryFragment");
            transaction.commit();
        }
    }

    /**
     * Used by drawer group taps, with no sorting and no subcategory check.
     */
    protected void openCategoryFragment (List<Integer> categoryIds, List<String> categoryNames) {
        openCategoryFragment(categoryIds, categoryNames, CategorySorting.NONE, false);
    }

    // NativeVodView

    @Override
    public void showNavigationMenu (ArrayList<Category> categories) {
        // Replaces the adapter on every call. The adapter is stored even while vodListView is
        // null, so the click listeners can still read it, but it reaches the list only if a view
        // is bound at the time of the call.
        navigationAdapter = new NativeVodNavigationAdapter(categories);
        if (vodListView != null) {
            vodListView.setAdapter(navigationAdapter);
        }
    }

    /**
     * Works on this fragment's own child manager, not on the host looked up in rl_content_frame as
     * the open methods do.
     */
    private void clearBackStack () {
        // popBackStack only queues a pop, so the count in the loop condition stays fixed and one
        // pop is queued per entry. For example, three entries queue three pops, leaving the
        // FrontFragment that was placed without an entry.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
                getChildFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Follows the same host check and back stack pattern, tagged NativeVodPersonFragment.
     */
    public void openPersonFragment (int id, String name) {
        PersonFragment personFragment = PersonFragment.getInstance(id, name);
        Fragment fragmentById = getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        if (fragmentById instanceof NativeVodFragment) {
            FragmentTransaction transaction = ((NativeVodFragment) fragmentById).getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, personFragment, "NativeVodPersonFragment");
            transaction.addToBackStack("NativeVodPersonFragment");
            transaction.commit();
        }
    }

    /**
     * Checks this fragment's own current child in content_frame and asks it to reload only if it
     * is a front, detail or my-content screen. Category, search and person screens are left
     * unchanged.
     */
    public void networkHasChanged () {
        Fragment fragmentById = getChildFragmentManager().findFragmentById(R.id.content_frame);
        if (fragmentById instanceof FrontFragment) {
            ((FrontFragment)fragmentById).reloadData();
        } else if (fragmentById instanceof AssetDetailDialogFragment) {
            ((AssetDetailDialogFragment)fragmentById).reloadData();
        } else if (fragmentById instanceof MyContentFragment) {
            ((MyContentFragment)fragmentById).reloadData();
        }
    }
}
