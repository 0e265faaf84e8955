/*
 * Shows the video-on-demand web page beside a slide-out drawer of categories. onCreate injects the
 * adapter and URL builder and takes the starting address from the arguments. onCreateView wires
 * the inherited web view, then loads that address or restores the saved page, and attaches the
 * category list. Clicking a leaf category or a sub-category opens its page and closes the drawer.
 * The Browse and My Content buttons toggle the drawer and keep both buttons' selected states in
 * step.
 */
package no.fenroro.tvoveralt.userInterface.vod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroButton;
import timber.log.Timber;

public class VodWebViewFragment extends WebViewFragment {

    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.category_navigation_drawer) RelativeLayout categoryNavigationDrawer;
    @BindView(R.id.vodListView) ExpandableListView vodListView;
    @BindView(R.id.bBrowse) FenroroButton bBrowse;
    @BindView(R.id.bMyContent) FenroroButton bMyContent;
    private Unbinder unbinder;

    @Inject VodExpandableAdapter vodExpandableAdapter;
    @Inject VodUrlBuilder vodUrlBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen here, before onCreateView reads vodExpandableAdapter and the
        // click listeners use vodUrlBuilder.
        Injector.inject(this);

        // Get current URL from arguments
        if (getArguments() != null) {
            // With no arguments, the inherited currentURL is left unchanged. With arguments but no
            // "custom_url" key, it becomes an empty string.
            currentURL = getArguments().getString("custom_url", "");
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.fragment_web_view_vod, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The client is configured before it is attached, and JavaScript in loaded pages reaches
        // webAppJavascriptBridge under the name TVOveralt.
        customWebViewClient.setCallback(this);
        customWebViewClient.setCurrentUrl(currentURL);
        webView.setWebViewClient(customWebViewClient);
        webView.addJavascriptInterface(webAppJavascriptBridge, "TVOveralt");

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            openUrl(currentURL);
        }

        vodListView.setAdapter(vodExpandableAdapter);
        vodListView.setOnGroupClickListener(onCategoryListener());
        vodListView.setOnChildClickListener(onSubCategoryListener());

        Timber.d("onCreateView() - currentURL: " + currentURL);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This clears every bound view field, so the drawer and buttons must not be touched
        // afterwards; a second call throws.
        unbinder.unbind();
    }

    /**
     * On browse-button clicked
     */
    @OnClick(R.id.bBrowse)
    public void browse() {
        // Toggles the drawer. In both directions My Content is deselected, and Browse stays
        // selected only while the drawer is open.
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
     * On "My Content"-button clicked
     */
    @OnClick(R.id.bMyContent)
    public void myContent() {
        // Any page still loading is stopped first, and a cookie is generated for the My Content
        // URL before that URL is opened along with the favorites script.
        webView.stopLoading();
        webView.generateCookie(vodUrlBuilder.getMyContentUrl());
        openUrl(vodUrlBuilder.getJavascriptFavorites(), vodUrlBuilder.getMyContentUrl());

        closeDrawer();
        bBrowse.setSelected(false);
        bMyContent.setSelected(true);
    }

    /**
     * Close VOD-drawer if it's open
     */
    public void closeDrawer() {
        // Only the Browse selection is cleared, so a My Content selection made just before
        // survives.
        if (drawerLayout.isDrawerOpen(categoryNavigationDrawer)) {
            drawerLayout.closeDrawer(categoryNavigationDrawer);
            bBrowse.setSelected(false);
        }
    }

    /**
     * Fires when a top-category is clicked
     */
    private ExpandableListView.OnGroupClickListener onCategoryListener() {
        return (ExpandableListView p, View v, int groupPosition, long id) -> {
            // Returning false for a group with children lets the list expand or collapse it
            // instead of loading a page.
            if (vodExpandableAdapter.getChildrenCount(groupPosition) > 0) {
                return false;
            }

            String url;
            // The first group opens the base URL with no script. Any other leaf group, for example
            // a category with id 42 at position 3, opens getCategoryUrl(42) together with
            // getJavascriptCategory(42).
            if (groupPosition == 0) {
                url = vodUrlBuilder.getBaseUrl();
                openUrl(url);
            } else {
                url = vodUrlBuilder.getCategoryUrl(id);
                openUrl(vodUrlBuilder.getJavascriptCategory(id), url);
            }

            closeDrawer();
            return true;
        };
    }

    /**
     * Fires when a sub-category is clicked
     */
    private ExpandableListView.OnChildClickListener onSubCategoryListener() {
        return (ExpandableListView p, View v, int groupPosition, int childPosition, long id) -> {
            // The id here is the child id from the adapter, which is the sub-category's own id,
            // and it is used the same way as for a leaf group.
            String url = vodUrlBuilder.getCategoryUrl(id);
            openUrl(vodUrlBuilder.getJavascriptCategory(id), url);

            closeDrawer();
            return true;
        };
    }
}
