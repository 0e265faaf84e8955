/*
 * Hosts the navigation drawer: a list of fixed menu entries and a header that switches between a
 * logged-in container and a login container. getInstance builds the entries and
 * NavigationDrawerAdapter shows them. A tap is passed on by position to the listener given to
 * setListener. onLogged and onLogout update the header text and visibility. Each then asks
 * MainActivity to refresh its channel overview and refreshes a SettingsFragment found by id, if
 * one is present.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import logging.log.Logger;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.settings.SettingsFragment;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroFragment;

public class NavigationDrawerFragment extends FenroroFragment {

    @BindView(R.id.navigationListView)
    ListView lvNavigation;

    //navigation_drawer_container
    @BindView(R.id.navigation_drawer_container)
    RelativeLayout rlNavigationDrawerContainer;


    //loggedIn_container
    @BindView(R.id.loggedIn_container)
    RelativeLayout rlLoggedInContainer;
        //loggedInUserTitle
        @BindView(R.id.loggedInUserTitle)
        TextView tvLoggedInLabel;
        //loggedInUsername
        @BindView(R.id.loggedInUsername)
        TextView tvLoggedInUsername;

    //login_container
    @BindView(R.id.login_container)
    RelativeLayout rlLoginContainer;
        //loginUserTitle
        @BindView(R.id.loginUserTitle)
        TextView tvLoginLabel;

    /**
     * Must be set through setListener before the first tap, because item taps call it directly.
     */
    private NavigationDrawerListener navigationDrawerListener;
    /**
     * Filled only by getInstance. An instance made through the constructor alone leaves it null,
     * which the adapter shows as an empty list.
     */
    private ArrayList<NavigationItem> navigationItems;
    private Unbinder unbinder;

    public static NavigationDrawerFragment getInstance(){
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.initItems();
        return fragment;
    }

    public NavigationDrawerFragment(){
        setFragmentName("navigation_drawer_fragment");
    }

    public ArrayList<NavigationItem> getItems(){
        return navigationItems;
    }

    /**
     * This order is the drawer order. The adapter shows items by index, so the position passed to
     * the listener is the index in this list.
     */
    private void initItems(){
        navigationItems = new ArrayList<>();
        navigationItems.add(new NavigationItem(MenuItemType.WatchTV, "WatchTVTitleKey", R.drawable.ic_watch_tv, R.string.watch_tv));
        navigationItems.add(new NavigationItem(MenuItemType.NativeVOD, "NativeVODKey", R.drawable.ic_on_demand, R.string.nativeVod));
        navigationItems.add(new NavigationItem(MenuItemType.VODMyDownload, "MyDownloadKey", R.drawable.ic_on_demand_grey, R.string.mydownload));
        navigationItems.add(new NavigationItem(MenuItemType.TVGuide, "TVGuideKey", R.drawable.ic_tv_guide, R.string.tv_guide));
        navigationItems.add(new NavigationItem(MenuItemType.Settings, "SettingsKey", R.drawable.ic_settings, R.string.settings));
        navigationItems.add(new NavigationItem(MenuItemType.Help, "HelpKey", R.drawable.ic_help, R.string.help));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The header starts in the not-logged-in text until onLogged or onLogout updates it.
        initLoginView(v);

        lvNavigation.setAdapter(new NavigationDrawerAdapter(getActivity(), navigationItems));


        // The position is forwarded unchanged; getItems gives the matching NavigationItem.
        InstrumentationCallbacks.setOnItemClickListenerCalled(lvNavigation, (parent, view, position, id) -> {
            navigationDrawerListener.onClickedNavigationDrawerItem(position);
        });


        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the header methods check getView before touching them.
        unbinder.unbind();
    }


    /**
     * Sets the username field to the login label text and the label field to the not-logged-in
     * text, each looked up by key with a string resource.
     */
    private void initLoginView(View v){

        if (v != null) {

            if(tvLoggedInUsername!= null) {
                tvLoggedInUsername.setText(getFenroroString("LoginKey", R.string.loggedOutloginLabelKey));
            }
            tvLoggedInLabel.setText(getFenroroString("LoggedInLabelKey", R.string.not_logged_in));
        }

    }

    public void onLogged(){
        Logger.log("OnLogged()");

        // Nothing is done while detached from an activity. The host must be a MainActivity for the
        // cast below.
        if(getActivity() != null) {

            showLoggedInContainer();

            try {

                // Defaults are written first, so the username field keeps the login label when
                // none of the name sources below has a value.
                tvLoggedInUsername.setText(getFenroroString("LoginKey", R.string.loggedOutloginLabelKey));
                tvLoggedInLabel.setText(getFenroroString("LoggedInLabelKey", R.string.not_logged_in));

                if(tvLoggedInUsername!= null) {

                    // Name sources in order: userProperName, then username from FenroroApiManager,
                    // then the stored "userProperName" and "user" preferences.
                    if(FenroroApiManager.getInstance().userProperName != null){
                        tvLoggedInUsername.setText(FenroroApiManager.getInstance().userProperName);
                    }else if(FenroroApiManager.getInstance().username != null) {
                        tvLoggedInUsername.setText(FenroroApiManager.getInstance().username);
                    }else if(Settings.getPref(getActivity()).getString("userProperName", null) != null){
                        tvLoggedInUsername.setText(Settings.getPref(getActivity()).getString("userProperName", ""));
                    }else if(Settings.getPref(getActivity()).getString("user", null) != null){
                        tvLoggedInUsername.setText(Settings.getPref(getActivity()).getString("user", ""));
                    }
                }
            }
            catch(NullPointerException e){
                // The exception is only printed, so the channel overview and settings refresh
                // below still run.
                e.printStackTrace();
            }

            ((MainActivity) getActivity()).updateChannelOverview();
            fillUserDataForSettingsFragment();
        }
    }

    public void onLogout(){
        Logger.log("OnLogout()");

        if(getActivity() != null) {

            // Three cases. If neither user-login flag is set and the user is not authenticated,
            // the login container shows. If neither flag is set but the user is authenticated, the
            // logged-in container shows with the automatic-login text in two fixed colours. If
            // either flag is set, the login container shows.
            if (!Settings.isLoggedInByUser() && !Settings.userIsLoggedIn(getActivity())) {
                if(!Settings.isAuthenticated()){
                    showLoginContainer();
                }else {
                    showLoggedInContainer();
                    String labelText = getFenroroString("LoginKey", R.string.loggedOutloginLabelKey);
                    Spannable span = new SpannableString(labelText);
                    // The span covers the whole string, so the entire text takes the colour.
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#e6e4e1")), 0 , labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLoggedInLabel.setText(span);

                    String usernameText = getFenroroString("LoggedInByIpLabelKey", R.string.logged_in_auto);
                    Spannable spanUsername = new SpannableString(usernameText);
                    spanUsername.setSpan(new ForegroundColorSpan(Color.parseColor("#8f8e8e")), 0 , usernameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLoggedInUsername.setText(spanUsername);
                }
            } else {
                showLoginContainer();
            }

            ((MainActivity) getActivity()).updateChannelOverview();
            fillUserDataForSettingsFragment();
        }
    }

    private void fillUserDataForSettingsFragment(){
        // Looks the fragment up by container id in the activity's manager; anything other than a
        // SettingsFragment there is left alone.
        Fragment fragment = (getSupportFragmentManager().findFragmentById(R.id.settings_fragment));
        if (fragment != null && fragment instanceof SettingsFragment){
            SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
            if(settingsFragment != null)
                settingsFragment.fillUserData();
        }
    }

    private void showLoggedInContainer(){

        // Without a view the bound fields are null after unbind, so the change is logged and
        // skipped.
        if(getView() != null) {
            rlLoggedInContainer.setVisibility(View.VISIBLE);
            rlLoginContainer.setVisibility(View.GONE);
        }else{
            Logger.error("showLoggedInContainer(): Hamburger menu view is null");
        }
    }

    private void showLoginContainer(){

        if(getView() != null) {
            rlLoggedInContainer.setVisibility(View.GONE);
            rlLoginContainer.setVisibility(View.VISIBLE);
        }else{
            Logger.error("showLoginContainer(): Hamburger menu view is null");
        }
    }

    public void setListener(NavigationDrawerListener listener){
        navigationDrawerListener = listener;
    }

    /**
     * Requires an attached activity; both callers reach it only after checking getActivity.
     */
    private FragmentManager getSupportFragmentManager(){
        return getActivity().getSupportFragmentManager();
    }
}
