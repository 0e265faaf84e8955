/*
 * Shows a watch screen for one TV programme with four toggle buttons: record the episode, record
 * the series, tune to the channel, and set a reminder. Each button sends a change to the paired
 * device as a Wearable message. onCreate reads the programme details from the launching intent's
 * extras and looks up any existing recording, autotune, rule and reminder in SessionInfo. From
 * those results it enables, selects and labels each button. Each click handler sends a remove path
 * when its lookup found something and an add path otherwise, then opens ConfirmActivity a second
 * later and closes this screen. The GoogleApiClient is connected in onResume and disconnected in
 * onPause, and isButtonEnabled allows only one message in flight at a time.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Reminder;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.StbEvent;
import no.fenroro.tvoveralt.businessLogic.StbRule;
import no.fenroro.tvoveralt.businessLogic.communication.DataApiObservables;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the GoogleApiClient callbacks so that the client built in initGoogleApiClient reports
 * its connection state to this activity; those callbacks only log.
 */
public class ManageEventRuleActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "ManageEventRule";
    /**
     * Built in onCreate, connected in onResume and disconnected in onPause. Every click handler
     * passes it to DataApiObservables.sendMessage, so a message is sent over whatever connection
     * state the client has at the moment of the tap.
     */
    private GoogleApiClient googleApiClient;

    /**
     * ButterKnife assigns these view fields inside ButterKnife.bind(this) in onCreate, so no code
     * may touch them before that call. Each ImageButton is paired with the TextView that follows
     * it, whose text says whether a press adds or removes.
     */
    @BindView(R.id.ibRecordProgram)
    ImageButton ibRecordProgram;
    @BindView(R.id.tvRecordProgram)
    TextView tvRecordProgram;
    @BindView(R.id.ibRecordSeries)
    ImageButton ibRecordSeries;
    @BindView(R.id.tvRecordSeries)
    TextView tvRecordSeries;
    @BindView(R.id.ibAutotune)
    ImageButton ibAutotune;
    @BindView(R.id.tvAutotune)
    TextView tvAutotune;
    /**
     * The reminder button is bound to the ibNotification id, and tvNotification is its label.
     */
    @BindView(R.id.ibNotification)
    ImageButton ibReminder;
    @BindView(R.id.tvNotification)
    TextView tvNotification;
    /**
     * One guard shared by all four click handlers. It is set false when a message is sent and set
     * back to true in both the success and the error callback, so any further tap on any button is
     * ignored until the first message has an outcome.
     */
    private boolean isButtonEnabled = true;

    /**
     * Keys for the extras the launching intent carries; onCreate reads each one once into the
     * field that follows it. A missing string extra falls back to an empty string and a missing
     * number falls back to -1, and later checks test for exactly those fallbacks to mean "not
     * given".
     */
    public static final String INTENT_PROGRAM_ID = "no.fenroro.tvoveralt.program.id";
    private String programId;

    public static final String INTENT_PROGRAM_NAME = "no.fenroro.tvoveralt.program.name";
    private String programName;

    public static final String INTENT_PROGRAM_SERIES_ID = "no.fenroro.tvoveralt.program.series.id";
    private String programSeriesId;

    public static final String INTENT_PROGRAM_STARTTIME = "no.fenroro.tvoveralt.program.startTime";
    /**
     * Epoch milliseconds, as passed to Joda's DateTime, or -1 when not given. It decides whether a
     * single recording can still be added, and it is part of the key that identifies a reminder.
     */
    private long programStartTimeInMillis;

    public static final String INTENT_PROGRAM_ENDTIME = "no.fenroro.tvoveralt.program.endTime";
    /**
     * The end time gates autotune and reminder, so both stay available until the programme is
     * over, not just until it starts.
     */
    private long programEndTimeInMillis;

    public static final String INTENT_PROGRAM_RULE_ID = "no.fenroro.tvoveralt.rule.id";
    /**
     * First taken from the intent, but overwritten by the id of the rule found for this programme
     * in onCreate.
     */
    private int ruleId;

    public static final String INTENT_PROGRAM_CHANNEL_ID = "no.fenroro.tvoveralt.program.channel.id";
    private int channelId;

    public static final String INTENT_PROGRAM_CHANNEL_NAME = "no.fenroro.tvoveralt.program.channel.name";
    private String channelName;

    /**
     * Results of the SessionInfo lookups in onCreate. A non-null value makes the matching click
     * handler send a remove message instead of an add. They are not refreshed after a click,
     * because the screen finishes once the confirmation is shown.
     */
    private StbEvent recordEvent;
    private StbEvent autoTuneEvent;
    private StbRule ruleEvent;
    private Reminder reminder;

    /**
     * The activity must be started with an extras bundle, because getExtras() is dereferenced
     * without a check. Views are bound first, because every block after the lookups reads or
     * writes the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_event);
        ButterKnife.bind(this);

        // Only builds the client; connecting waits for onResume, which runs after onCreate.
        initGoogleApiClient();
        isButtonEnabled = true;

        programId = getIntent().getExtras().getString(INTENT_PROGRAM_ID, "");
        programName = getIntent().getExtras().getString(INTENT_PROGRAM_NAME, "");
        programSeriesId = getIntent().getExtras().getString(INTENT_PROGRAM_SERIES_ID, "");
        programStartTimeInMillis = getIntent().getExtras().getLong(INTENT_PROGRAM_STARTTIME, -1);
        programEndTimeInMillis = getIntent().getExtras().getLong(INTENT_PROGRAM_ENDTIME, -1);
        ruleId = getIntent().getExtras().getInt(INTENT_PROGRAM_RULE_ID, -1);
        channelId = getIntent().getExtras().getInt(INTENT_PROGRAM_CHANNEL_ID, -1);
        channelName = getIntent().getExtras().getString(INTENT_PROGRAM_CHANNEL_NAME, "");

        Log.v(TAG, String.format("onCreate() intentString:%n %s: %s%n, %s: %s%n, %s: %s%n, %s: %s%n, %s: %s%n, %s: %s%n, %s: %s%n, %s: %s%n",
                INTENT_PROGRAM_ID, programId,
                INTENT_PROGRAM_NAME, programName,
                INTENT_PROGRAM_SERIES_ID, programSeriesId,
                INTENT_PROGRAM_STARTTIME, programStartTimeInMillis,
                INTENT_PROGRAM_ENDTIME, programEndTimeInMillis,
                INTENT_PROGRAM_RULE_ID, ruleId,
                INTENT_PROGRAM_CHANNEL_ID, channelId,
                INTENT_PROGRAM_CHANNEL_NAME, channelName
                ));

        recordEvent = SessionInfo.findRecordByProgramId(programId);
        autoTuneEvent = SessionInfo.findAutotuneByProgramId(programId);
        ruleEvent = SessionInfo.findRuleByProgramId(programId);

        ruleEvent = SessionInfo.findRuleByProgramId(programId);
        // The rule linked to this programme takes precedence, and its id replaces the one from the
        // intent. Only when no such rule exists and the intent gave a rule id is the rule fetched
        // by that id. For example, intent rule id 7 with no rule for the programme leads to
        // findRuleById(7).
        if (ruleEvent != null) {
            ruleId = ruleEvent.id;
        } else if (ruleId != -1) {
            ruleEvent = SessionInfo.findRuleById(ruleId);
        }

        // manage state of buttons
        ibRecordProgram.setEnabled(false);
        // Together with the line before it, this starts every button disabled; the blocks below
        // enable only the buttons whose message can actually be built from the known fields.
        ibRecordSeries.setEnabled(false);
        ibAutotune.setEnabled(false);
        ibReminder.setEnabled(false);

        // An existing recording can always be removed. When it belongs to a rule that the rule
        // lookup found, the series button is also shown as active.
        if (recordEvent != null) {
            // If the recording belongs to a rule but the rule lookup found nothing, the series
            // button is left disabled here. The series block further down can still enable it when
            // a series id was given.
            if (recordEvent.hasRule) {
                ibRecordProgram.setEnabled(true);
                ibRecordProgram.setSelected(true);
                ibRecordSeries.setEnabled(ruleEvent != null);
                ibRecordSeries.setSelected(ruleEvent != null);
            } else {
                ibRecordProgram.setEnabled(true);
                ibRecordProgram.setSelected(true);
                ibRecordSeries.setSelected(false);
            }
        }
        else if (!programId.isEmpty() && channelId != -1 && programEndTimeInMillis != -1) {
            DateTime programStartTime = new DateTime(programStartTimeInMillis);
            if (programStartTime.isAfterNow())
                ibRecordProgram.setEnabled(true);
            else
                ibRecordProgram.setEnabled(false);
        }

        // The label follows the selected state, not the enabled state, so a disabled and
        // unselected button still shows the add text.
        if (ibRecordProgram.isSelected())
            tvRecordProgram.setText(getString(R.string.action_tv_function_remove_record_episode));
        else
            tvRecordProgram.setText(getString(R.string.action_tv_function_add_record_episode));

        // This runs after the recording block and can override it: a found rule always enables and
        // selects the series button. Otherwise adding a series needs a programme id, a channel and
        // a non-empty series id.
        if (ruleEvent != null) {
            ibRecordSeries.setEnabled(true);
            ibRecordSeries.setSelected(true);
        } else if (!programId.isEmpty() && channelId != -1 && !programSeriesId.isEmpty()) {
            ibRecordSeries.setEnabled(true);
        }

        if (ibRecordSeries.isSelected())
            tvRecordSeries.setText(getString(R.string.action_tv_function_remove_record_series));
        else
            tvRecordSeries.setText(getString(R.string.action_tv_function_add_record_series));

        // An existing autotune can always be removed. A new one is offered until the programme's
        // end time passes, so it can be set while the programme is running. With an end of 21:00,
        // it is still offered at 20:30.
        if (autoTuneEvent != null) {
            ibAutotune.setEnabled(true);
            ibAutotune.setSelected(true);
        }
        else if (!programId.isEmpty() && channelId != -1 && programEndTimeInMillis != -1) {
            DateTime programEndTime = new DateTime(programEndTimeInMillis);
            if (programEndTime.isAfterNow())
                ibAutotune.setEnabled(true);
        }

        if (ibAutotune.isSelected())
            tvAutotune.setText(getString(R.string.action_tv_function_remove_tune_in_channel));
        else
            tvAutotune.setText(getString(R.string.action_tv_function_add_tune_in_channel));

        // A reminder is identified by channel, programme and start time together, and the lookup
        // receives the -1 fallbacks as they are. Adding a reminder also requires a start time,
        // because the add message carries it.
        reminder = SessionInfo.findReminder(channelId, programId, programStartTimeInMillis);
        if (reminder != null) {
            ibReminder.setEnabled(true);
            ibReminder.setSelected(true);
        }
        else if (channelId != -1 && !programId.isEmpty() && programEndTimeInMillis != -1
                && programStartTimeInMillis != -1) {
            DateTime programEndTime = new DateTime(programEndTimeInMillis);
            if (programEndTime.isAfterNow())
                ibReminder.setEnabled(true);
        }

        if (ibReminder.isSelected())
            tvNotification.setText(getString(R.string.action_tv_function_remove_notification));
        else
            tvNotification.setText(getString(R.string.action_tv_function_add_notification));
    }

    /**
     * Registers this activity for both connection callbacks and requests only the Wearable API.
     */
    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    /**
     * If a recording exists, the remove path uses the programme id stored on that recording, not
     * the intent's id. Otherwise the add path is built from the intent's channel and programme,
     * for example channel 12 and programme "abc" give "/wear/record/program/12/abc".
     */
    @OnClick(R.id.ibRecordProgram)
    public void onClickedProgramRecording(View view) {
        if (!isButtonEnabled)
            return;

        isButtonEnabled = false;
        // Created once before sending so that either callback can fill it with the three extras
        // ConfirmActivity reads: the success flag, the title and the content line.
        Intent intent = new Intent(this, ConfirmActivity.class);

        if (recordEvent != null) {
            // The send runs on the io scheduler and its result is observed on the main thread, so
            // the callbacks may read string resources and post to a Handler bound to the main
            // looper.
            DataApiObservables.sendMessage(googleApiClient, "/wear/remove_record/program/" + recordEvent.tvProgram.programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_episode_recording_off));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName + ": " + programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedProgramRecording() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_episode_recording_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName + ": " + programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedProgramRecording() - failed");
                    });

            // The selected state flips right after subscribing, before any reply has arrived.
            ibRecordProgram.setSelected(false);
        }
        else if (!programId.isEmpty() && channelId != -1) {
            DataApiObservables.sendMessage(googleApiClient, "/wear/record/program/" + channelId + "/" + programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_episode_recording_on));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName + ": " + programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedProgramRecording() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_episode_recording_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName + ": " + programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedProgramRecording() - failed");
                    });

            ibRecordProgram.setSelected(true);
        }
    }

    /**
     * Removing a series sends the rule's id. Adding sends the channel and programme ids, and the
     * series id is only a precondition that is never sent. For example, channel 12 and programme
     * "abc" give "/wear/record/series/12/abc".
     */
    @OnClick(R.id.ibRecordSeries)
    public void onClickedSeriesRecording(View view) {
        if (!isButtonEnabled)
            return;

        isButtonEnabled = false;
        Intent intent = new Intent(this, ConfirmActivity.class);

        if (ruleEvent != null) {
            // The rule id comes from the rule chosen in onCreate, which may have been found by
            // programme id or by the intent's rule id.
            DataApiObservables.sendMessage(googleApiClient, "/wear/remove_record/series/" + ruleEvent.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_series_recording_off));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedSeriesRecording() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_series_recording_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedSeriesRecording() - failed");
                    });

            ibRecordSeries.setSelected(false);
        }
        else if (!programId.isEmpty() && channelId != -1 && !programSeriesId.isEmpty()) {
            DataApiObservables.sendMessage(googleApiClient, "/wear/record/series/" + channelId + "/" + programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_series_recording_on));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedProgramRecording() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_series_recording_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedProgramRecording() - failed");
                    });

            ibRecordSeries.setSelected(true);
        }
    }

    /**
     * Removing an autotune uses the programme id stored on the autotune event, and the
     * confirmation names that event's programme. Adding sends the intent's channel and programme,
     * and the confirmation names the channel instead.
     */
    @OnClick(R.id.ibAutotune)
    public void onClickedSwitchToChannel(View view) {
        if (!isButtonEnabled)
            return;

        isButtonEnabled = false;
        Intent intent = new Intent(this, ConfirmActivity.class);

        if (autoTuneEvent != null) {
            DataApiObservables.sendMessage(googleApiClient, "/wear/autotune/remove/" + autoTuneEvent.tvProgram.programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_autotune_off));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", autoTuneEvent.tvProgram.programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedSwitchToChannel() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_autotune_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", autoTuneEvent.tvProgram.programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedSwitchToChannel() - failed");
                    });

            ibAutotune.setSelected(false);
        }
        else if (channelId != -1 && programId != null) {
            // Example path: channel 5 and programme "p1" give "/wear/autotune/add/5/p1".
            DataApiObservables.sendMessage(googleApiClient, "/wear/autotune/add/" + channelId + "/" + programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_autotune_on));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedSwitchToChannel() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_autotune_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", channelName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedSwitchToChannel() - failed");
                    });

            ibAutotune.setSelected(true);
        }
    }

    /**
     * Removing a reminder sends the channel, programme and time stored on the found reminder, so
     * it matches exactly what was stored. Adding sends the intent's channel, programme and start
     * time, for example channel 5, programme "p1" and start 3600000 give
     * "/wear/reminder/add/5/p1/3600000".
     */
    @OnClick(R.id.ibNotification)
    public void onClickedNotification(View view) {
        if (!isButtonEnabled)
            return;

        isButtonEnabled = false;
        Intent intent = new Intent(this, ConfirmActivity.class);

        if (reminder != null) {
            DataApiObservables.sendMessage(googleApiClient, "/wear/reminder/remove/" + reminder.channelId
                    + "/" + reminder.programId + "/" + reminder.dateTimeInMillis)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_notification_off));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedNotification() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_notification_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedNotification() - failed");
                    });

            ibReminder.setSelected(false);
        }
        else if (channelId != -1 && !programId.isEmpty() && programStartTimeInMillis != -1) {
            DataApiObservables.sendMessage(googleApiClient, "/wear/reminder/add/" + channelId
                    + "/" + programId + "/" + programStartTimeInMillis)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(string -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", true);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_notification_on));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.v(TAG, "onClickedNotification() - success");
                    }, throwable -> {
                        isButtonEnabled = true;
                        intent.putExtra("no.fenroro.tvoveralt.confirm.icon.success", false);
                        intent.putExtra("no.fenroro.tvoveralt.confirm.title", getString(R.string.confirmation_notification_failed));
                        intent.putExtra("no.fenroro.tvoveralt.confirm.content", programName);
                        startActivityWithDelay(intent);

                        Log.e(TAG, "onClickedNotification() - failed");
                    });

            ibReminder.setSelected(true);
        }
    }

    /**
     * Called from the subscribe callbacks on the main thread, so the new Handler posts to the main
     * looper. After 1000 ms it opens the confirmation and finishes this screen, so going back from
     * the confirmation does not return here.
     */
    private void startActivityWithDelay(final Intent intent) {
        Handler handler = new Handler();
        final int delay = 1000;
        handler.postDelayed(() -> {
            startActivity(intent);
            finish();
        }, delay);
    }

    /**
     * Disconnecting here pairs with the connect in onResume; a message sent while the activity is
     * paused goes through a disconnected client.
     */
    @Override
    public void onPause() {
        super.onPause();

        googleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Nothing waits for this callback: the click handlers send without checking whether the client
     * has connected.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "WEAR onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "WEAR onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "WEAR onConnectionFailed");
    }
}
