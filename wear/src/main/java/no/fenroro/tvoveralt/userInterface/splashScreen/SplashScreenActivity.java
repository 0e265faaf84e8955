/*
 * Startup screen that connects to the phone, clears cached data and waits for fresh data before
 * opening the main menu. onResume registers the activity as the DataLayerBridge device listener
 * and connects. onConnected deletes the cached box list and then the rules and events, and
 * separately sends "/wear/state/hi". When the bridge calls onDataReady, the activity loads the
 * cached channel list and then the logos, starts MainActivity and finishes itself. Progress and
 * errors are shown in tvLoadingText.
 */
package no.fenroro.tvoveralt.userInterface.splashScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import net.danlew.android.joda.JodaTimeAndroid;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.communication.DataApiObservables;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DeviceListener;
import no.fenroro.tvoveralt.userInterface.mainMenu.MainActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashScreenActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DeviceListener {

    private GoogleApiClient googleApiClient;

    /**
     * Kept so that onDestroy can cancel the channel-data load started in onDataReady.
     */
    private Subscription dataReadySubscription;

    @BindView(R.id.tvLoadingText) TextView tvLoadingText;

    private final String TAG = "/splashscreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);
        // Sets up Joda-Time's Android time-zone data before any date code runs.
        JodaTimeAndroid.init(this);
        tvLoadingText.setText("Establishing connection...");

        // Built here but only connected in onResume, so onConnected fires each time the screen
        // comes back to the front.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()");
        // The listener is set before connecting and cleared in onPause, so bridge callbacks reach
        // this activity only while it is in the foreground.
        DataLayerBridge.getInstance().setDeviceListener(this);
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()");
        DataLayerBridge.getInstance().setDeviceListener(null);
        googleApiClient.disconnect();
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop()");
        // onPause has usually disconnected already, and the isConnected check skips a second
        // disconnect.
        if(googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(dataReadySubscription != null)
            dataReadySubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.v(TAG, "onConnected");
        tvLoadingText.setText("Waiting for data..");

        // Delete cached StbList (Stb).
        DataApiObservables.deleteCachedStbList(googleApiClient)
                // Delete cached RulesAndEvents (Stb).
                .flatMap(deleted -> DataApiObservables.deleteStbRuleEvents(googleApiClient))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleted -> {
                    Log.v(TAG, "onConnected() - deleted cached stb list");
                    tvLoadingText.setText("Loading channel data...");
                }, throwable -> {
                    tvLoadingText.setText("Failed to get cached data...");
                    Log.v(TAG, "onConnected() - Deletion failed.");
                });

        // Tell mobile app that watch app is up.
        DataApiObservables.sendMessage(googleApiClient, "/wear/state/hi")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    Log.v(TAG, "sendMessage() - starting up: success");
                }, throwable -> {
                    Log.e(TAG, "sendMessage() - starting up: failed");
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.v(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.v(TAG, "onConnectionFailed");
        tvLoadingText.setText("Connection failed...");
    }

    @Override
    public void onDataReady() {
        Log.v(TAG, "onHandheldReady()");
        // The logo request starts only after the channel list emits. The list value itself is not
        // used, only its arrival.
        dataReadySubscription = DataApiObservables.getCachedChannelList(googleApiClient)
                // TODO: Spawn individual requests in parallel instead(?).
                .flatMap(channelList -> DataApiObservables.getCachedChannelLogos(googleApiClient))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logos -> {
                    // Start menu activity.
                    Intent goToMainMenu = new Intent(this, MainActivity.class);
                    startActivity(goToMainMenu);

                    // Finishing removes the splash screen from the back stack, so pressing back in
                    // the main menu does not return here.
                    finish();
                }, throwable -> {
                    // Any error in either request ends up here, and the screen stays open showing
                    // the message.
                    tvLoadingText.setText("Communication with handheld device failed.");
                    Toast.makeText(this, "Communication with handheld device failed.", Toast.LENGTH_LONG).show();
                });
    }

    @Override
    public void onDataFailed(String error) {
        // The TextView is changed on the UI thread because this callback may be invoked from
        // another thread.
        runOnUiThread(() -> {
            tvLoadingText.setText("Error: " + error);
        });
    }

    /**
     * Later data changes do not matter on this screen. Only readiness and failure drive it.
     */
    @Override
    public void onDataChanged() {

    }
}
