/*
 * Shows the watch's channel list through a ChannelListAdapter backed by SessionInfo and keeps it
 * current while the screen is visible. onResume connects a Google API client, registers this
 * activity as DataLayerBridge's overview listener and starts a one-minute timer; onPause undoes
 * all three. Once the client connects, it sends an init message to the phone path and loads cached
 * current and next programs, then refreshes the list. Each timer tick sends the message again and
 * refreshes the rows. Tapping a row opens ChannelEpgActivity for that channel.
 */
package no.fenroro.tvoveralt.userInterface.channelList;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.communication.DataApiObservables;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DataChannelOverviewListener;
import no.fenroro.tvoveralt.userInterface.channelEpg.ChannelEpgActivity;

import org.joda.time.Minutes;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelsListActivity extends ListActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DataChannelOverviewListener {

    private static final String TAG = "/activity/channelsList";
    /**
     * One minute from Joda-Time, which is 60000 ms.
     */
    private final static long POLL_INTERVAL_IN_MS =  Minutes.minutes(1).toStandardDuration().getMillis();
    private GoogleApiClient googleApiClient;
    private ChannelListAdapter adapter;
    /**
     * A new timer is created on each resume and cancelled on each pause, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_list);
        // Keeps the screen awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API).build();

        // This only logs; the adapter is still attached and shows no rows until the channel list
        // fills.
        if (SessionInfo.channels.isEmpty()) {
            Log.w(TAG, "Displaying loading spinner :)");
        }
        adapter = new ChannelListAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Conect to the Google API Client
        googleApiClient.connect();
        // Register for data events
        DataLayerBridge.getInstance().setDataChannelOverviewListener(this);
        // Initialize the timer for polling
        initPollTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause always follows an onResume, so the timer has been created before it is cancelled
        // here.
        timer.cancel();
        googleApiClient.disconnect();
        // Clearing the listener stops the bridge from calling back into a paused activity.
        DataLayerBridge.getInstance().setDataChannelOverviewListener(null);
    }


    @Override
    protected void onListItemClick(ListView listview, View view, int position, long id) {
        // The channel is read from SessionInfo at click time through the adapter.
        Channel channel = adapter.getItem(position);

        Intent intent = new Intent(this, ChannelEpgActivity.class);
        // The int channel id travels under the key "channelId".
        intent.putExtra("channelId", channel.getChannelId());
        startActivity(intent);
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Both requests below run on the io scheduler and deliver their results on the main
        // thread, so the success handler may touch the adapter directly.
        Log.v(TAG, "onConnected - sending request");
        // Request for new data the first time.
        DataApiObservables.sendMessage(googleApiClient, "/phone/state/channel/init")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            Log.v(TAG, "sendMessage() - success");
                        },
                        throwable -> {
                            Log.e(TAG, "sendMessage() - failed");
                        }
                );

        // The emitted value is not read here; the refresh makes the adapter read SessionInfo
        // again.
        DataApiObservables.getCachedCurrentAndNextPrograms(googleApiClient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    adapter.notifyDataSetChanged();
                    Log.v(TAG, "Succeeded in retrieving cached data.");
                }, throwable -> {
                    Log.w(TAG, "Requested data from handheld: " + throwable);
                });

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Called when data from the cache is ready
     */
    @Override
    public void onDataReady() {
        Log.v(TAG, "onDataReady()");
    }

    /**
     * Called when data from cache fails
     */
    @Override
    public void onDataFailed(String data) {
        Log.v(TAG, "onDataFailed()");
    }

    /**
     * Called from data layer bridge when new data is available
     */
    @Override
    public void onDataChanged() {
        Log.v(TAG, "onDataChanged()");
        // The bridge's calling thread is not fixed here, so the refresh is posted to the UI
        // thread, where adapter changes must happen.
        runOnUiThread(adapter::notifyDataSetChanged);
    }

    private void initPollTimer() {
        timer = new Timer();
        TimerTask minutelyUpdateTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, and tick touches the adapter,
                // so it is moved to the UI thread.
                runOnUiThread(ChannelsListActivity.this::tick);
            }
        };
        // The first tick comes one interval after resume rather than at once; the initial request
        // is sent from onConnected.
        timer.schedule(minutelyUpdateTask, POLL_INTERVAL_IN_MS, POLL_INTERVAL_IN_MS);
    }

    // use to observe updates periodically
    void tick() {
        Log.v(TAG, "tick() Requesting for new data");
        DataApiObservables.sendMessage(googleApiClient, "/phone/state/channel/init")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            Log.v(TAG, "sendMessage() - success");
                        },
                        throwable -> {
                            Log.e(TAG, "sendMessage() - failed");
                        }
                );
        // Refreshes right away with whatever SessionInfo holds, so the rows re-read the current
        // programs and their progress every minute without waiting for a reply.
        adapter.notifyDataSetChanged();
    }
}
