/*
 * Base activity that keeps a connectivity broadcast receiver registered only while the activity is
 * resumed, and reports each lifecycle step to the instrumentation runtime with an integer code. It
 * implements the page-change and login callback interfaces with mostly empty bodies, so subclasses
 * override only what they need. The one callback with a body, LoginCallsCompleted, saves the API
 * manager's settings to shared preferences. It also offers helpers for styled or plain action bar
 * titles, snackbars and named string lookup.
 */
package no.fenroro.tvoveralt.userInterface;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.network.NetworkStateReceiver;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextSpan;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, FenroroApiManager.FenroroAPICallback {

    public final String LOG_TAG = "AIB_Activity";
    /**
     * The receiver is built once per activity and is handed this activity; onResume registers it
     * and onPause unregisters it, so the two calls always come in pairs.
     */
    private final NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(this);

    /**
     * This map contains a String representing all available fragments and a boolean which determines
     * if the fragment is available in offline mode.
     */
    public static final Map<String, Boolean> fragmentOfflineAvailabilityMap = new HashMap<String, Boolean>() {{
        // Keys are fragment names; true means the fragment may be shown offline. Looking up a name
        // that is not listed returns null, not false.
        put("StartPageFragment", true);
        put("SettingsFragment", true);
        put("MyDownloadedFragment", true);
        put("NativeVodFragment", false);
        put("NativeVodDetailFragment", false);
        put("NativeVodCategoryFragment", false);
        put("NativeVodSearchFragment", false);
        put("NativeVodPersonFragment", false);
        put("NativeVodMyContentFragment", false);
        put("NativeVodUnauthorizedFragment", false);
        put("WatchTvFragment", false);
        put("MyContentFragment", true);
        put("WebViewFragment", false);
        put("TvGuideFragment", false);
        put("HelpFragment", false);
        put("VodWebViewFragment", false);
        put("ForgotPasswordFragment", false);
    }};

    // Lifecycle

    @Override
    protected void onPause() {
        InstrumentationCallbacks.activityLifecycleCalled(this, 3);
        // Unregisters before the superclass pause runs. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, which the onResume/onPause pairing avoids.
        unregisterReceiver(networkStateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        super.onResume();
        // Registers after the superclass resume, listening only for connectivity change
        // broadcasts.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // State change callback

    /**
     * Called when network connectivity changes.
     */
    public void networkChangedCallback(NetworkState.ConnectionType newType) {
    }

    // Setters and getters

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // A null title or a missing support action bar leaves the current title as it is.
        if (actionBar != null && title != null) {
            SpannableString ssb = new SpannableString(title);
            // The span runs from 0 to the full length, so the whole title gets the custom style.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
            ssb.setSpan(new FenroroTextSpan(this), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(ssb);
        }
    }

    /**
     * Sets the title exactly as given, with no added styling and no null check on the title.
     */
    protected void setActionBarTitleCharSequence(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Does not add any style to the title
     */
    protected CharSequence getActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            return actionBar.getTitle();
        }
        // Returns null when the activity has no support action bar.
        return null;
    }

    // ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    // FenroroAPICallback

    @Override
    public void LoginCallsFailed(FenroroApiManager.LoginState state, VolleyError error) {
    }

    @Override
    public void PlatformDetectionFailed() {
    }

    @Override
    public void LoginCallsCompleted(FenroroApiManager.LoginState state) {
        // GetToken and Authenticate fall through to the same save as LoginComplete, so all three
        // persist settings. Any other state does nothing.
        switch (state) {
            case GetToken:
            case Authenticate:
                FenroroApiManager.getInstance().saveSettingsToSharedPreferences(this);
                break;
            case LoginComplete:
                FenroroApiManager.getInstance().saveSettingsToSharedPreferences(this);
                break;
        }
    }

    // Public utility methods

    public void showSnackbar(final String msg, final int duration) {
        // Attaches to the content root, so the snackbar appears over the activity's content area.
        final View parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        final Snackbar snackBar = Snackbar.make(parentLayout, msg, duration);
        snackBar.show();
    }

    /**
     * Resolves a string through {@link FenroroApplication#getFenroroString}.
     */
    public String getString(final String resourceName, int defaultResourceKey) {
        // Overloads getString with a resource name, and hands the name and the fallback resource
        // key to the application object.
        return FenroroApplication.get().getFenroroString(resourceName, defaultResourceKey);
    }

    // Lifecycle: Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In create, start, restart, stop and destroy the report comes after the superclass call;
        // in pause and resume it comes before it.
        InstrumentationCallbacks.activityLifecycleCalled(this, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InstrumentationCallbacks.activityLifecycleCalled(this, 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InstrumentationCallbacks.activityLifecycleCalled(this, 5);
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
}
