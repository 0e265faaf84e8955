/*
 * Shows the title, time span and description of one programme and lets the user open event and
 * rule management for it. The programme and channel ids come from intent extras. The programme
 * itself is looked up in SessionInfo once after the layout inflates and again on every connection.
 * While connected, the activity is the bridge's event and rule listener and asks the other device
 * for set-top boxes and for rules and events; its listener callbacks do nothing.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.wearable.view.WatchViewStub;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.TvProgram;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.SendMessageTask;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.EventAndRuleDataListener;
import no.fenroro.tvoveralt.userInterface.settings.ManageEventRuleActivity;

public class DescriptionActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        EventAndRuleDataListener {

    private static final String TAG = "DescriptionActivity";

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.time_interval)
    TextView tvTimeInterval;

    @BindView(R.id.description)
    TextView tvDescription;

    private GoogleApiClient googleApiClient;
    private String programId;
    /**
     * Null until SessionInfo returns the programme; while it is null the manage button does
     * nothing.
     */
    private TvProgram program;
    private int channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_program_description);

        Intent channelEpgIntent = getIntent();
        programId = channelEpgIntent.getExtras().getString("programId");
        channelId = channelEpgIntent.getExtras().getInt("channelId");

        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(stub1 -> {
            ButterKnife.bind(this, stub);
            updateProgramInfo();
        });
    }

    /**
     * If SessionInfo has no such programme, the views keep the text they already show.
     * Html.fromHtml followed by toString drops the markup and keeps the plain text of the
     * description.
     */
    private void updateProgramInfo() {
        program = SessionInfo.getTvProgram(channelId, programId);
        if (program != null) {
            tvTitle.setText("" + program.getProgramName());
            tvTimeInterval.setText("" + program.getTimeInterval());
            tvDescription.setText("" + Html.fromHtml(program.getDescription()).toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        googleApiClient.disconnect();
        // onConnected registers the listener again on resume.
        DataLayerBridge.getInstance().setEventAndRuleDataListener(null);
    }

    @OnClick(R.id.manageEventsOrRules)
    public void onClickedTvFunctions() {
        // With an empty session ticket the user is shown a toast asking them to log in, and no
        // screen opens.
        if (SessionInfo.sessionTicket.isEmpty()) {
            Toast.makeText(this, "Please login in-app", Toast.LENGTH_LONG).show();
        } else if (program != null) {
            Intent intent = new Intent(this, ManageEventRuleActivity.class);
            intent.putExtra("no.fenroro.tvoveralt.program.id", programId);
            intent.putExtra("no.fenroro.tvoveralt.program.name", program.programName);
            intent.putExtra("no.fenroro.tvoveralt.program.channel.id", channelId);
            intent.putExtra("no.fenroro.tvoveralt.program.series.id", program.seriesId);
            // The start and end times are passed as millisecond values from getMillis.
            intent.putExtra("no.fenroro.tvoveralt.program.startTime", program.getStartTime().getMillis());
            intent.putExtra("no.fenroro.tvoveralt.program.endTime", program.getEndTime().getMillis());

            // The channel name extra is added only when SessionInfo knows the channel.
            Channel channel = SessionInfo.getTvChannel(channelId);
            if (channel != null) {
                intent.putExtra("no.fenroro.tvoveralt.program.channel.name", channel.getChannelName());
            }

            startActivity(intent);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        updateProgramInfo();
        // Registered on every connection and cleared in onPause, so bridge callbacks reach only
        // the visible activity.
        DataLayerBridge.getInstance().setEventAndRuleDataListener(this);

        // Each task runs on a background thread and sends to the first nearby node; the results
        // are only logged.
        new SendMessageTask("/wear/stb/get_all_stb", googleApiClient).execute();
        new SendMessageTask("/wear/get/rules_and_events/", googleApiClient).execute();
        Log.v(TAG, "Asked for stb, rule, and event info.");
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * These handlers are empty, so rule and event updates do not change this screen.
     */
    @Override
    public void onDataReady() {
    }

    @Override
    public void onDataFailed(String errorMsg) {
    }

    @Override
    public void onDataChanged() {
    }
}
