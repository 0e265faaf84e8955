/*
 * Shows the programme schedule of one channel on the watch, with the channel logo and a circular
 * progress bar for the programme now airing. The channel id arrives as the "channelId" intent
 * extra, and the list adapter reads programmes from SessionInfo. While resumed, the activity is
 * the EPG listener of DataLayerBridge and a Timer ticks once a minute. Each connection and each
 * tick sends an "/epg_<id>" request to the other device, and pushed or cached data refreshes the
 * list. The first cached-EPG result also scrolls to the current programme, and tapping a row opens
 * DescriptionActivity.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.TvProgram;
import no.fenroro.tvoveralt.businessLogic.communication.DataApiObservables;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DataChannelEpgListener;
import no.fenroro.tvoveralt.userInterface.CircleProgressBar;

import org.joda.time.Minutes;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity for viewing the EPG for a particular channel.
 */
public class ChannelEpgActivity extends Activity implements
        DataChannelEpgListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = " ChannelsEpgActivity";
    /**
     * Joda-Time turns one minute into 60000 ms, used as both the first delay and the repeat period
     * of the poll timer.
     */
    private static final long POLL_INTERVAL_IN_MS = Minutes.minutes(1).toStandardDuration().getMillis();

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Marked nullable so binding still succeeds when the inflated watch layout has no progress
     * bar; updateCircleProgressBar checks for null.
     */
    @Nullable
    @BindView(R.id.progressBar)
    CircleProgressBar circleProgressBar;

    private ChannelEpgAdapter adapter;

    private GoogleApiClient googleApiClient;
    private int channelId;
    /**
     * Recreated in each onResume because a cancelled Timer cannot schedule new tasks.
     */
    private Timer timer;
    /**
     * Cleared on the first scroll to the current programme, so later EPG refreshes do not scroll
     * the list again.
     */
    private boolean runOnlyOnce = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_epg);

        // Keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        channelId = getIntent().getExtras().getInt("channelId");

        // Built here but connected only in onResume and disconnected in onPause, so the connection
        // follows the time the screen is visible.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The views exist only after the stub inflates its round or square layout, so binding, the
        // logo, the adapter and the first progress update all wait for this callback.
        stub.setOnLayoutInflatedListener(stub1 -> {
            ButterKnife.bind(this, stub);
            logo.setImageBitmap(SessionInfo.getChannelLogo(channelId));
            adapter = new ChannelEpgAdapter(ChannelEpgActivity.this, channelId);
            listView.setAdapter(adapter);
            updateCircleProgressBar();
        });
        Log.v(TAG, "Bridge built");
    }

    /**
     * When an item in the list is selected, it opens the description
     * of the selected tv program.
     *
     * @param position the position in the list for the selected tv program
     */
    @OnItemClick(R.id.list)
    public void listOnItemClick(int position) {
        TvProgram item = adapter.getItem(position);
        Intent intent = new Intent(ChannelEpgActivity.this, DescriptionActivity.class);
        // These keys match the extras that DescriptionActivity reads in onCreate.
        intent.putExtra("programId", item.getProgramId());
        intent.putExtra("channelId", channelId);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();
        DataLayerBridge bridge = DataLayerBridge.getInstance();
        // While registered, the bridge can deliver pushed EPG data through onDataChanged.
        bridge.setDataChannelEpgListener(this);
        // The first tick fires one interval (60000 ms) after resuming and then repeats every
        // interval.
        initPollTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        googleApiClient.disconnect();
        DataLayerBridge bridge = DataLayerBridge.getInstance();
        // Clearing the listener stops the bridge from calling into the paused activity.
        bridge.setDataChannelEpgListener(null);
        // Cancelling stops future ticks; the next resume creates a new Timer.
        timer.cancel();
    }

    @Override
    public void onDataReady() {
        Log.v(TAG, "onDataReady()");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Every connection, including the one after each resume, asks the other device for this
        // channel's EPG and for the list of set-top boxes; the results are only logged.
        DataApiObservables.sendMessage(googleApiClient, "/epg_" + channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> Log.v(TAG, "WearConstants.EPG_KEY() - success"),
                        failed -> Log.e(TAG, "WearConstants.EPG_KEY() - failed"));

        DataApiObservables.sendMessage(googleApiClient, "/wear/stb/get_all_stb")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> Log.v(TAG, "WearConstants.MESSAGE_GET_ALL_STB() - success"),
                        failed -> Log.e(TAG, "WearConstants.MESSAGE_GET_ALL_STB() - failed"));

        // Reads the EPG data already cached in the data layer. Each emission reloads the adapter
        // from SessionInfo, and only the first one scrolls to the current programme.
        DataApiObservables.getCachedEpgs(googleApiClient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext -> {
                            Log.v(TAG, "Epg information retrieved successfully.");
                            adapter.updateItems(SessionInfo.getTvProgramsForChannel(channelId));
                            scrollToCurrentProgramOnce();
                        }, onError -> Log.e(TAG, "Couldn retrieve the epg information. " + onError)
                );
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Update the list of TvPrograms and the progress bar.
     */
    @Override
    public void onDataChanged() {
        Log.v(TAG, "onDataChanged()");
        // The adapter change is posted with runOnUiThread so it runs on the UI thread whichever
        // thread delivers the callback; updateCircleProgressBar posts its own update.
        runOnUiThread(() -> adapter.updateItems(SessionInfo.getTvProgramsForChannel(channelId)));
        updateCircleProgressBar();
    }

    @Override
    public void onDataFailed(String errorMsg) {
    }

    /**
     * Scroll to the current program, only the first time this is called.
     */
    private void scrollToCurrentProgramOnce() {
        if (runOnlyOnce) {
            runOnlyOnce = false;
            Log.v(TAG, "scroll to current program");
            int scrollPosition = SessionInfo.getCurrentProgramPosition(channelId);
            Log.v(TAG, "scroll to " + scrollPosition);
            smoothScrollToPositionFromTop(listView, scrollPosition);
        }
    }

    /**
     * Smoothly scrolls the list so the item at the given position ends up at the top.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        // child is null when the target row is off screen, and scrolling then always goes ahead. A
        // visible row that is already at the top needs no scroll. Neither does a row below the top
        // when the list cannot scroll further down.
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // The listener removes itself once scrolling goes idle and then, after 500 ms, sets the
        // selection so the target row lands exactly at the top.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    // Snap to the exact position once scrolling has stopped
                    new Handler().postDelayed(() -> view.setSelection(position), 500);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) { }
        });

        // Perform scrolling to position
        new Handler().postDelayed(() -> view.smoothScrollToPositionFromTop(position, 0), 500);
    }

    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Converts an adapter position to a child index. With first visible position 10 and 6
        // children, position 13 gives index 3, while position 9 or 16 falls outside 0..5 and
        // returns null.
        final int index = position - view.getFirstVisiblePosition();
        return (index >= 0 && index < view.getChildCount()) ? view.getChildAt(index) : null;
    }

    private void initPollTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // A TimerTask runs on the Timer's own thread, so tick is posted to
                               // the UI thread.
                               runOnUiThread(ChannelEpgActivity.this::tick);
                           }
                       },
                POLL_INTERVAL_IN_MS,
                POLL_INTERVAL_IN_MS
        );
    }

    /**
     * Requests new EPG data for the channel, then refreshes
     * the listview and the progress bar.
     */
    private void tick() {
        Log.v(TAG, "tick() Requesting for new data");
        // This only requests fresh data, and the reply arrives later through the bridge. The
        // refresh below therefore redraws what SessionInfo holds now, which still updates the
        // current-programme row and its progress.
        DataApiObservables.sendMessage(googleApiClient, "/epg_" + channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> Log.v(TAG, "WearConstants.EPG_KEY() - success"),
                        failed -> Log.e(TAG, "WearConstants.EPG_KEY() - failed"));
        runOnUiThread(() -> adapter.updateItems(SessionInfo.getTvProgramsForChannel(channelId)));
        Log.v(TAG, "updateCircleProgressBar()");
        updateCircleProgressBar();
    }

    private void updateCircleProgressBar() {
        // Nothing is drawn when the layout has no progress bar or when SessionInfo has no current
        // programme for the channel.
        TvProgram currentProgram = SessionInfo.getCurrentFromEpg(channelId);
        if (circleProgressBar != null && currentProgram != null) {
            runOnUiThread(() -> circleProgressBar.setProgress(currentProgram.getProgress()));
        }
    }
}
