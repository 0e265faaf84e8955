/*
 * onCreate injects dependencies, loads settings, sets up permissions and downloads, and builds the
 * drawer. It puts the start page in place on a fresh start, then either shows the offline screen
 * or logs in. Drawer clicks, start-page clicks and the offline button all go through openMenuItem,
 * which picks a page and hands it to showFragment. A back press walks the drawer, the back stack,
 * the web history and finally the start page. isOffline holds the last known connectivity, so only
 * a real change does anything. Coming back online starts a new login, and its LoginCallsCompleted
 * and LoginCallsFailed callbacks drive the loading screen, the error screen and the drawer's login
 * state.
 */
package no.fenroro.tvoveralt.userInterface;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.NavigationTracker;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.WrongPlatformDialog;
import no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment;
import no.fenroro.tvoveralt.userInterface.fragments.IIndicatorListener;
import no.fenroro.tvoveralt.userInterface.fragments.StartPageFragment;
import no.fenroro.tvoveralt.userInterface.fragments.WatchTvFragment;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.navigationDrawer.MenuItemType;
import no.fenroro.tvoveralt.userInterface.navigationDrawer.NavigationDrawerFragment;
import no.fenroro.tvoveralt.userInterface.navigationDrawer.NavigationDrawerListener;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;
import no.fenroro.tvoveralt.userInterface.settings.SettingsFragment;

/**
 * The phone app's main screen: the navigation drawer beside one content area that shows a top-level
 * page at a time, tagged with its key in fragmentOfflineAvailabilityMap. The settings page has its
 * own container, and the pages it opens go into content_frame on top of it. Above the content lie
 * the offline, error and loading screens.
 */
public class MainActivity extends BaseActivity implements StartPageFragment.StartPageListener, NavigationDrawerListener, IIndicatorListener {

    /**
     * Tag under which the drawer fragment is committed and found again after the activity is
     * recreated.
     */
    private static final String NAVIGATION_DRAWER_TAG = "NavigationDrawerFragment";
    /**
     * onBackPressed compares the current page's tag with this one to decide whether back leaves
     * the app or returns to the start page.
     */
    private static final String START_PAGE_TAG = "StartPageFragment";

    /**
     * Shown when the network is gone and the current page is not available offline.
     */
    @BindView(R.id.offline_container)
    FrameLayout offlineContainer;
    /**
     * Shown when logging in at start fails; its button retries.
     */
    @BindView(R.id.error_container)
    FrameLayout errorContainer;
    /**
     * Covers the screen from performLogin until a login reaches its last step or fails.
     */
    @BindView(R.id.progress_container)
    FrameLayout loadingSpinner;

    /**
     * Filled by Injector.inject at the very start of onCreate, before any of these fields is used.
     */
    @Inject
    NavigationTracker navigationTracker;
    @Inject
    PermissionManager permissionManager;
    @Inject
    ExoLicenseHelper exoLicenseHelper;
    @Inject
    EstManager estManager;

    /**
     * Released in onDestroy, dropping the view references bound in onCreate.
     */
    private Unbinder unbinder;
    private DrawerLayout drawerLayout;
    /**
     * Turns the home button into the drawer icon; it needs syncState once the activity is created,
     * and every configuration change has to be passed on to it.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * The page title, kept while the open drawer shows the app name in the action bar and put
     * back when the drawer closes.
     */
    private String previousActionBarTitle;

    /**
     * networkChangedCallback acts only when this value flips, so repeated callbacks reporting the
     * same state do nothing.
     */
    private boolean isOffline = false;

    // Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that permissionManager and estManager are set before they are
        // used below.
        Injector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        // Settings is filled in statically: first the application context, then the saved
        // preferences, then the tablet and telephony flags.
        Settings.context = getApplicationContext();
        Settings.loadSettingsFromSharedPreferences(this);
        // Example: a smallestScreenWidthDp of 600 or more, such as 720, counts as a tablet; 411
        // does not.
        Settings.isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        Settings.hasMobileNetwork = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        permissionManager.init(this);
        // Downloads: the manager's dialogs need this activity; the scan finds the assets on disk.
        estManager.init(this);
        estManager.scanFiles();

        initNavigationDrawer();

        // The pages opened from settings cover the settings page; it is hidden while they show.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs after every push and pop, so the count decides each time; INVISIBLE rather than
        // GONE keeps the settings layout in place under the page that covers it.
        fragmentManager.addOnBackStackChangedListener(() -> findViewById(R.id.settings_fragment)
                .setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.INVISIBLE : View.VISIBLE));

        // On recreation the system restores the pages itself, so the page that was showing is kept
        // and the start page is only added on a fresh start.
        if (savedInstanceState == null) {
            showFragment(StartPageFragment.newInstance(), START_PAGE_TAG);
        }

        // At start, login and the offline screen exclude each other: offline, no login is tried,
        // and networkChangedCallback logs in once the network returns.
        isOffline = !NetworkState.isConnected(this);
        if (isOffline) {
            updateOfflineScreen();
        } else {
            performLogin();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer icon in line with the drawer state, which may have been restored while
        // onCreate ran.
        drawerToggle.syncState();
        // The drawer's views exist once the activity has started.
        initDrawerLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network may have changed while the activity was in the background.
        networkChangedCallback(NetworkState.connectionType(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title search of the native VOD page: a submitted query opens its search page.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With any other page showing, a submitted query is swallowed; returning true
                // marks it as handled.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
                if (current instanceof NativeVodFragment) {
                    ((NativeVodFragment) current).openSearchFragment(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's own handling, so there
                // is no search while typing.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each supportInvalidateOptionsMenu in showFragment and
        // removeAllFragmentsExceptStartpage, so the search icon follows whichever page is in
        // rl_content_frame.
        menu.findItem(R.id.menu_item_search).setVisible(
                getSupportFragmentManager().findFragmentById(R.id.rl_content_frame) instanceof NativeVodFragment);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.rl_content_frame);

        // Checked in order: an open drawer closes, then a settings sub-page pops, then the web
        // page goes back in its own history, then any other page returns to the start page, and
        // only the start page lets the system handle back.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeNavigationDrawer();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            // The default handling pops the top entry; once the stack is empty, the listener set
            // in onCreate shows the settings page again.
            super.onBackPressed();
        } else if (current instanceof WebViewFragment && current.getView() != null
                && fragmentManager.findFragmentById(R.id.settings_fragment) == null
                && ((WebViewFragment) current).canGoBack()) {
            ((WebViewFragment) current).goBack();
        } else if (!START_PAGE_TAG.equals(getCurrentFragmentTag())) {
            // Every other page goes back to the start page, which leaves the app.
            removeAllFragmentsExceptStartpage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is handed to the permission manager's listener, whatever the request code.
        permissionManager.permissionListener.result(requestCode, permissions, grantResults);
    }

    // Navigation drawer

    private void initNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A drawer the system restored has no items (they are made only by getInstance), so it is
        // replaced.
        FragmentManager fragmentManager = getSupportFragmentManager();
        navigationDrawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentByTag(NAVIGATION_DRAWER_TAG);
        if (navigationDrawerFragment == null || navigationDrawerFragment.getItems() == null) {
            navigationDrawerFragment = NavigationDrawerFragment.getInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.navigation_drawer, navigationDrawerFragment, NAVIGATION_DRAWER_TAG)
                    .commit();
        }
        // Set on both the reused and the new fragment, so item clicks reach
        // onClickedNavigationDrawerItem.
        navigationDrawerFragment.setListener(this);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                navigationTracker.trackNavigationDrawerOpened();

                // The title is saved before it is replaced; setActionBarTitle calls made while the
                // drawer is open update this saved value instead of the bar.
                CharSequence title = getActionBarTitle();
                previousActionBarTitle = (title != null) ? title.toString() : null;
                // Calls the base version directly, bypassing the override, which stores titles
                // instead of showing them while the drawer is open.
                MainActivity.super.setActionBarTitle(getString("AppNameKey", R.string.appname));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Shows the title saved on opening, or the latest one set while the drawer was
                // open.
                MainActivity.super.setActionBarTitle(previousActionBarTitle);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the home button that drawerToggle uses as the drawer icon.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * The drawer's header opens the login dialog, unless a user is logged in.
     */
    private void initDrawerLogin() {
        // A fragment committed moments earlier may not have its view yet; then no click listeners
        // are set.
        View drawerView = navigationDrawerFragment.getView();
        if (drawerView == null) {
            return;
        }
        // The same listener goes on both header views, and it does nothing while the user is
        // logged in.
        View.OnClickListener openLogin = view -> {
            if (!Settings.isLoggedInByUser()) {
                new LogInDialog().show(getSupportFragmentManager(), "login_dialog");
            }
        };
        drawerView.findViewById(R.id.rlLoginContainer).setOnClickListener(openLogin);
        drawerView.findViewById(R.id.rlLoggedinContainer).setOnClickListener(openLogin);
    }

    public NavigationDrawerFragment getDrawerLayout() {
        return navigationDrawerFragment;
    }

    public void closeNavigationDrawer() {
        // Does nothing before initNavigationDrawer has set drawerLayout.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onClickedNavigationDrawerItem(int position) {
        // position indexes the drawer's item list, so it has to fall within getItems().
        MenuItemType menuItemType = navigationDrawerFragment.getItems().get(position).menuItemType;
        navigationTracker.trackMainMenuItemClicked(menuItemType);
        openMenuItem(menuItemType);
        // The drawer closes after the page opens, so a title set by openMenuItem is saved first
        // and then shown by onDrawerClosed.
        closeNavigationDrawer();
    }

    // Start page

    @Override
    public void onStartPageElementClick(MenuItemType menuItemType) {
        openMenuItem(menuItemType);
    }

    public void onClickedWatch(View view) {
        openMenuItem(MenuItemType.WatchTV);
    }

    // Action bar title

    /**
     * While the drawer is open the title is kept for when it closes.
     */
    @Override
    public void setActionBarTitle(String title) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            setPreviousActionBarTitle(title);
        } else {
            super.setActionBarTitle(title);
        }
    }

    public void setPreviousActionBarTitle(String title) {
        previousActionBarTitle = title;
    }

    // Pages

    private void openMenuItem(MenuItemType menuItemType) {
        // Each tag is the key that isAvailableOffline and getCurrentFragmentTag work with; the web
        // pages set their action bar title before the page opens.
        switch (menuItemType) {
            case WatchTV:
                showFragment(WatchTvFragment.newInstance(), "WatchTvFragment");
                break;
            case NativeVOD:
                showFragment(NativeVodFragment.newInstance(), "NativeVodFragment");
                break;
            case VODMyDownload:
                // This tag is not the class name; offline lookups for the downloads page depend on
                // exactly this string.
                showFragment(MyDownloadFragment.newInstance(), "MyDownloadedFragment");
                break;
            case TVGuide:
                setActionBarTitle(getString("TVGuideKey", R.string.tv_guide));
                openWebViewFragment(getString("TVGuidePageURLKey", R.string.TVGuidePageURLKey), "TvGuideFragment");
                break;
            case Settings:
                showFragment(new SettingsFragment(), "SettingsFragment");
                break;
            case Help:
                setActionBarTitle(getString("HelpKey", R.string.help));
                openWebViewFragment(getString("HelpPageURLKey", R.string.HelpPageURLKey), "HelpFragment");
                break;
            default:
                // Menu types with no page here are logged and ignored.
                Timber.w("No page for menu item %s", menuItemType);
                break;
        }
    }

    public void openWebViewFragment(String url, String tag) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The URL travels as the custom_url fragment argument, so it comes back with the fragment
        // when the fragment is recreated.
        args.putString("custom_url", url);
        fragment.setArguments(args);
        showFragment(fragment, tag);
    }

    /**
     * Replaces the current top-level page. Offline, a page that needs the network is not opened and
     * the offline screen shows instead.
     */
    private void showFragment(Fragment fragment, String tag) {
        // The current page stays in place under the offline screen, and nothing is committed.
        if (!NetworkState.isConnected(this) && !isAvailableOffline(tag)) {
            offlineContainer.setVisibility(View.VISIBLE);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry, the settings sub-pages, synchronously, so the replace below
        // starts from an empty stack.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        boolean isSettings = fragment instanceof SettingsFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only one top-level page shows at a time: opening settings removes the page in
        // rl_content_frame, and any other page removes settings.
        Fragment other = fragmentManager.findFragmentById(isSettings ? R.id.rl_content_frame : R.id.settings_fragment);
        if (other != null) {
            transaction.remove(other);
        }
        transaction.replace(isSettings ? R.id.settings_fragment : R.id.rl_content_frame, fragment, tag);
        transaction.commit();
        // Runs onPrepareOptionsMenu again so the search item matches the new page.
        supportInvalidateOptionsMenu();

        // A page that did open hides any offline screen left from before.
        offlineContainer.setVisibility(View.GONE);
    }

    /**
     * Goes back to the start page, removing every other page.
     */
    public void removeAllFragmentsExceptStartpage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes every page in the three page containers except the start page, while dialogs
        // stay. A start page that showFragment's replace has already removed is added back.
        boolean hasStartPage = false;
        // The list can hold null slots, which the fragment != null check skips.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof StartPageFragment) {
                hasStartPage = true;
            } else if (fragment != null && !(fragment instanceof DialogFragment) && isPageContainer(fragment.getId())) {
                transaction.remove(fragment);
            }
        }
        if (!hasStartPage) {
            transaction.add(R.id.rl_content_frame, StartPageFragment.newInstance(), START_PAGE_TAG);
        }
        transaction.commit();
        supportInvalidateOptionsMenu();

        offlineContainer.setVisibility(View.GONE);
    }

    private boolean isPageContainer(int containerId) {
        return containerId == R.id.rl_content_frame || containerId == R.id.settings_fragment || containerId == R.id.content_frame;
    }

    private String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The settings container is checked first; with neither container filled the result is
        // null, which isAvailableOffline treats as not available offline.
        Fragment fragment = fragmentManager.findFragmentById(R.id.settings_fragment);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentById(R.id.rl_content_frame);
        }
        return fragment != null ? fragment.getTag() : null;
    }

    private boolean isAvailableOffline(String tag) {
        // A tag with no entry in the map counts as needing the network.
        Boolean available = fragmentOfflineAvailabilityMap.get(tag);
        return available != null && available;
    }

    /**
     * Called after a login, so the channel grid picks up the new channel list.
     */
    public void updateChannelOverview() {
        // The channel page is refreshed only if it is attached and has its view; otherwise there
        // is nothing to refresh.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("WatchTvFragment");
        if (fragment instanceof WatchTvFragment && fragment.getView() != null) {
            ((WatchTvFragment) fragment).updateChannelOverview();
        }
    }

    // Offline and error screens

    @Override
    public void networkChangedCallback(NetworkState.ConnectionType newType) {
        // Connectivity is read again here; newType is only logged.
        boolean offline = !NetworkState.isConnected(this);
        if (offline == isOffline) {
            return;
        }
        isOffline = offline;
        Timber.d("networkChangedCallback(): %s, offline = %s", newType, offline);

        if (offline) {
            updateOfflineScreen();
        } else {
            offlineContainer.setVisibility(View.GONE);
            // A fresh login follows, and when it succeeds LoginCallsCompleted hides the loading
            // and error screens and updates the drawer.
            performLogin();
        }
    }

    private void updateOfflineScreen() {
        // The page committed in onCreate is not in its container until the transaction runs.
        getSupportFragmentManager().executePendingTransactions();
        // Example: offline on a page whose tag maps to true, the screen stays hidden; offline on a
        // page with no entry, it shows; online, it never shows.
        boolean showOffline = !NetworkState.isConnected(this) && !isAvailableOffline(getCurrentFragmentTag());
        offlineContainer.setVisibility(showOffline ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.offline_button)
    void onOfflineButtonClicked() {
        // The downloads page is the way out of the offline screen; showFragment opens it only if
        // its tag is marked as available offline.
        openMenuItem(MenuItemType.VODMyDownload);
    }

    @OnClick(R.id.error_button)
    void onErrorButtonClicked() {
        // Retries the whole login; performLogin hides this error screen first.
        performLogin();
    }

    @Override
    public void showLoading() {
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingSpinner.setVisibility(View.GONE);
    }

    // Login

    /**
     * Logs in with the stored user, or by the network the phone is on when none is stored.
     */
    public void performLogin() {
        errorContainer.setVisibility(View.GONE);
        // The spinner stays up for the whole login, until LoginCallsCompleted reaches ChannelList
        // or LoginCallsFailed hides it.
        showLoading();
        FenroroApiManager.getInstance().doLogin(null, null, this, this);
    }

    @Override
    public void LoginCallsCompleted(FenroroApiManager.LoginState state) {
        // super runs for every step; only the ChannelList step ends the loading state here.
        super.LoginCallsCompleted(state);

        // The channel list is the last step every successful login passes.
        if (state == FenroroApiManager.LoginState.ChannelList) {
            hideLoading();
            errorContainer.setVisibility(View.GONE);
            // The drawer header switches to its logged-in or login view depending on whether the
            // user logged in.
            if (Settings.isLoggedInByUser()) {
                navigationDrawerFragment.onLogged();
            } else {
                navigationDrawerFragment.onLogout();
            }
        }
    }

    @Override
    public void LoginCallsFailed(FenroroApiManager.LoginState state, VolleyError error) {
        super.LoginCallsFailed(state, error);
        Timber.d("LoginCallsFailed(): %s, %s", state, error);
        // The spinner hides on any failed step, even on one that is allowed to fail.
        hideLoading();

        // Offline, the offline screen tells what is wrong.
        if (!FenroroApiManager.getInstance().loginStateIsAllowedToFail(state) && NetworkState.isConnected(this)) {
            errorContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void PlatformDetectionFailed() {
        super.PlatformDetectionFailed();
        new WrongPlatformDialog().show(this, getSupportFragmentManager());
    }

    /**
     * Renews the offline licenses of the downloaded assets, once the session is authenticated.
     */
    public void getDrmLicenseForLocalFilesWhenAuthenticated() {
        // Without an authenticated session nothing is requested, so a later call is needed once
        // authentication is done.
        if (!Settings.isAuthenticated()) {
            return;
        }
        // defer builds the request only when it is subscribed, so getRightsForAllLocalFiles runs
        // on the io thread. Results and errors are logged on the main thread, and a failure is
        // only logged.
        Observable.defer(() -> exoLicenseHelper.getRightsForAllLocalFiles())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        assetIds -> Timber.d("Renewed the licenses of %s", assetIds),
                        throwable -> Timber.e(throwable, "Renewing the licenses of the local files failed"));
    }
}
