/*
 * Runs a three-page settings screen on the watch and keeps it in step with the phone over the
 * Wearable data layer. onCreate builds and connects a GoogleApiClient. Once it connects,
 * onConnected registers this activity with the DataLayerBridge singleton and sends two request
 * paths asking for set-top box, rule and event data. When the bridge reports a change, only the
 * adapter of the page currently shown is refreshed. onPause disconnects and clears the listener,
 * and onResume reconnects, so the requests are sent again after each resume.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.viewpagerindicator.CirclePageIndicator;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.SendMessageTask;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.EventAndRuleDataListener;

public class SettingsActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
                    SelectStbFragment.SelectStbListener, EventAndRuleDataListener {

    /**
     * Log tag for this activity's messages.
     */
    private static final String TAG = "SettingsActivity";
    /**
     * Created in onCreate, so onResume and onDataChanged depend on onCreate having run first.
     */
    private SettingsPagerAdapter settingsPagerAdapter;
    /**
     * Shared by the lifecycle methods and by every SendMessageTask, which sends over this client.
     */
    private GoogleApiClient googleApiClient;

    @BindView(R.id.pager) ViewPager viewPager;
    @BindView(R.id.pager_indicator) CirclePageIndicator circlePageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // The client is limited to the Wearable API, and its connect and failure callbacks come
        // back to this activity.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)  // Request access only to the Wearable API
                .build();

        googleApiClient.connect();

        settingsPagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(settingsPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        googleApiClient.connect();
        // Tells the pager its data may have changed while the activity was paused.
        settingsPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnecting here pairs with the connect in onResume.
        googleApiClient.disconnect();
        // onConnected registers this listener again after the next resume.
        DataLayerBridge.getInstance().setEventAndRuleDataListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Register as event listener.
        DataLayerBridge.getInstance().setEventAndRuleDataListener(this);

        // Requests go out only after connecting, because each task sends over this client.
        new SendMessageTask("/wear/stb/get_all_stb", googleApiClient).execute();
        new SendMessageTask("/wear/get/rules_and_events/", googleApiClient).execute();
        Log.v(TAG, "Asked for stb, rule, and event info.");
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onChooseSetTopBox(String serialNbr) {
        Log.v(TAG, "onChooseSetTopBox. Notify phone.");
        // The serial is appended to the path, so a serial "ABC123" gives
        // "/wear/stb/select_default_stb/ABC123".
        new SendMessageTask("/wear/stb/select_default_stb/" + serialNbr, googleApiClient).execute();
    }

    @Override
    public void onDataReady() {
        Log.v(TAG, "OnDataReady");
    }

    @Override
    public void onDataFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChanged() {
        Log.v(TAG, "OnDataChanged - event and rules");
        // Adapter notifications touch views, so they run on the UI thread no matter which thread
        // calls this method.
        runOnUiThread(() -> {
            // Only the visible page is refreshed; pages that are off screen get no notification
            // here.
            Fragment fragment = settingsPagerAdapter.getFragment(viewPager.getCurrentItem());
            if(fragment instanceof SelectStbFragment) {
                ((SelectStbFragment)fragment).selectStbAdapter.notifyDataSetChanged();
            } else if(fragment instanceof EventFragment) {
                ((EventFragment)fragment).eventAdapter.notifyDataSetChanged();
            } else if(fragment instanceof SeriesRecordFragment) {
                ((SeriesRecordFragment)fragment).seriesRecordAdapter.notifyDataSetChanged();
            } else {
                // Reached when the current page is none of the three known fragment types, for
                // example when getFragment returns null.
                Log.w(TAG, "OnDataChanged - DID NOT notify the adapter of change");
            }
        });
    }
}
