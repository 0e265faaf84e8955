/*
 * Runs the watch's main menu: a ViewPager of menu pages with a circle indicator, wired once the
 * WatchViewStub has inflated its layout. The page list is filled in onCreate before that listener
 * runs, and ScreenSlidePagerAdapter reads the same list. The activity also holds a GoogleApiClient
 * for the Wearable API, connected in onResume and disconnected in onPause and onStop; its
 * callbacks only log.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.R;

public class MainActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = "mainActivity";
    private GoogleApiClient mGoogleApiClient;
    private CirclePageIndicator circlePageIndicator;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Shared by reference with the pager adapter, whose count is this list's size. Its order must
     * match the positions that the adapter's getItem switches on.
     */
    private List<PageItem> menuFragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the pager adapter is created in the stub listener, which captures this
        // list.
        constructArrayListOfFragments();

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);

        // The stub's views exist only after inflation, so the pager and indicator are looked up
        // inside this listener rather than straight after setContentView.
        stub.setOnLayoutInflatedListener(inflatedStub -> {
            ButterKnife.bind(this, inflatedStub);

            mPager = (ViewPager) findViewById(R.id.pager);
            // Uses the support FragmentManager because the pages are support-library fragments.
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), menuFragments);
            mPager.setAdapter(mPagerAdapter);

            circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
            // The indicator needs the pager that already has its adapter set.
            circlePageIndicator.setViewPager(mPager);

        });

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API).build();
    }
    
    private void constructArrayListOfFragments() {

        menuFragments.add(new PageItem("Channels list", R.layout.fragment_channel_overview));
        menuFragments.add(new PageItem("Settings", R.layout.fragment_settings));
    }


    @Override
    protected void onResume() {
        super.onResume();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGoogleApiClient.disconnect();
        Log.v(TAG, " onPause - Google Api Client disconnected");
    }

    /**
     *  Attempt to disconnect from the Google Api Client
     */
    @Override
    protected void onStop() {
        // onPause has usually disconnected the client already, so the null and isConnected checks
        // keep this second disconnect from running needlessly.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            Log.v(TAG, " onStop - Google Api Client disconnected.");
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.v(TAG, "onConnected, Google API Client");

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(TAG, "onConnectionFailed");
    }
}
