/*
 * Runs on the phone and answers messages from a paired watch, choosing a branch by matching the
 * message path. The branches log in, push channel, programme-guide and set-top-box data, change
 * recordings, auto-tune rules and reminders, and report the outcome back to the watch as short
 * status paths. Injection and the Google API client are set up in onCreate, and the client is
 * disconnected in onDestroy. A "hi" message starts a login, and the result arrives in
 * LoginCallsCompleted or LoginCallsFailed. Each recording or auto-tune change follows one pattern:
 * make the change, refresh events and rules, resend all events, then answer with ready or failure.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.epg.EpgManager;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;
import no.fenroro.tvoveralt.businessLogic.tracking.WearTracker;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Also acts as the login callback, so login results come back to this same service.
 */
public class WearHandlerService extends WearableListenerService
        implements FenroroApiManager.FenroroAPICallback {

    /**
     * These three fields are null until Injector.inject runs in onCreate, which fills them through
     * the inject adapter.
     */
    @Inject SetTopBoxManager stbManager;
    @Inject ReminderManager reminderManager;
    @Inject WearTracker wearTracker;

    /**
     * One client is shared by every send in this class, including sends made from asynchronous
     * callbacks.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Created in onCreate and used only by the channel-overview and programme-guide branches.
     */
    private EpgManager epgManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any message handling, because every branch dereferences the injected
        // managers.
        Injector.inject(this);
        initGoogleApiClient();

        epgManager = new EpgManager();


    }

    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        // connect returns at once and the connection finishes in the background, so the log below
        // marks the request, not a finished connection.
        googleApiClient.connect();
        Timber.d("Google Client Connected");
    }

    @Override
    public void onDestroy() {
        // Disconnects before the superclass teardown, releasing the client that onCreate opened.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        // Marked on every incoming message, not only on the first one.
        FenroroApplication.get().setWearHasConnected();
        // The path carries both the command and its arguments as slash-separated segments.
        String message = messageEvent.getPath();
        Timber.d("On message received: " + message);

        // The first two commands need an exact path; the rest use contains, so a keyword can sit
        // anywhere in the path and the first matching branch wins.
        if(message.equals("/wear/state/hi")) {
            // doLogin passes this service as the callback, so no reply is sent here; the answer is
            // sent from LoginCallsCompleted or LoginCallsFailed.
            wearTracker.trackStartingUp();
            // Do login
            FenroroApiManager.getInstance().doLogin(null, null, this, this);
        } else if(message.equals("/phone/state/channel/init")) {

            // Sends current and next programmes for every channel in Settings.channelArray, then
            // tells the watch ready or error.
            wearTracker.trackWantChannelOverview();

            // Get overview of channels and their current/next program(s)
            CommunicationObservable.sendCurrentAndNextPrograms(
                googleApiClient, Settings.channelArray, epgManager
            ).subscribe((Object params) -> {
                sendMessageToWearable("/phone/state/channel/ready");
                Timber.d("Success sending channel overview");
            }, (Throwable throwable) -> {
                sendMessageToWearable("/phone/state/channel/error");
                Timber.e("Error " + throwable);
            });
        } else if(message.contains("/epg_")) {

            // The whole path is handed on unparsed to pick the channel. On error this branch only
            // logs, so the watch gets no failure message.
            wearTracker.trackWantEpg();
            // Get electronic programming guide for a specific channel
            CommunicationObservable.sendElectronicProgramGuide(googleApiClient, epgManager, message)
                    .subscribe((Object params) -> {
                        sendMessageToWearable("/phone/state/channel_epg/ready");
                        Timber.d("Success sending channel epg");
                    }, (Throwable throwable) -> Timber.e("Error " + throwable));

        } else if(message.contains("/wear/stb/get_all_stb")){

            // On error this branch only logs, so the watch never hears of the failure.
            wearTracker.trackWantStbs();

            // Send all online set top boxes
            CommunicationObservable.sendAllOnlineStbs(googleApiClient, stbManager)
                    .subscribe((Object params) -> {
                        sendMessageToWearable("/wear/stb/online_stb/ready");
                        Timber.d("Success sending channel overview");
                    }, (Throwable throwable) -> {
                        Timber.d("Error " + throwable);
                    });

        } else if(message.contains("/wear/stb/select_default_stb/")){

            wearTracker.trackSelectStb();

            // Select one of the available set top boxes as default
            String decoderID = message.split("/")[4];
            // Splitting on "/" leaves an empty first element, so
            // "/wear/stb/select_default_stb/ABC" gives ["", "wear", "stb", "select_default_stb",
            // "ABC"] and index 4 is "ABC". A path missing that segment throws
            // ArrayIndexOutOfBoundsException. No reply is sent to the watch.
            stbManager.setDefaultSetTopBox(decoderID);
            Timber.d("Default stb set to: " + decoderID);

        } else if(message.contains("/wear/record/series/")) {

            wearTracker.trackAddRecordSeries();

            // Add Series Record on the default set top box
            String channelName = message.split("/")[4];
            // For "/wear/record/series/CH1/S9", index 4 is "CH1" and index 5 is "S9".
            String programSeriesId = message.split("/")[5];
            StbSetTopBox stb = stbManager.getDefaultSetTopBox();
            // With no default box there is nowhere to record, so the watch gets failure and
            // nothing is sent to the box.
            if (stb == null) {
                sendMessageToWearable("/wear/stb/rule_event/failure");
                Timber.d("Failed to add Series recording");
                return;
            }
            // The BooleanResponse of the recording call is dropped: flatMap moves straight on to
            // updateEventAndRules, and only that call's success flag decides ready or failure.
            stbManager.recordProgramSeries(stb.accountId, stb.decoderId, channelName,
                    programSeriesId)
                    .flatMap((BooleanResponse response) -> stbManager.updateEventAndRules())
                    .subscribe(success -> {
                        // Only after a successful refresh is the complete event list resent to the
                        // watch, before the ready message.
                        if(success){
                            //Send new information about rules and events to wear
                            CommunicationObservable.sendAllStbEvents(
                                    googleApiClient, stbManager, reminderManager).subscribe(
                                    aVoid -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/ready");
                                            Timber.d("Success in updating rule/event data after " +
                                                    "adding series-record.");
                                    }, e -> Timber.d("Failed to update rule/event data after " +
                                            "adding series-record."));
                        } else {
                            sendMessageToWearable(
                                    "/wear/stb/rule_event/failure");
                            Timber.d("Failed to add Series recording");
                        }
                    }, throwable -> {
                        // Catches an error from either the recording call or the refresh.
                        sendMessageToWearable("/wear/stb/rule_event/failure");
                        Timber.d("Failed to add Series recording");
                    });

        } else if(message.contains("/wear/remove_record/series/")) {

            wearTracker.trackRemoveRecordSeries();

            // Remove Series Record
            int ruleId = Integer.parseInt(message.split("/")[4]);
            // The rule id must be numeric; Integer.parseInt throws NumberFormatException straight
            // out of onMessageReceived otherwise.
            stbManager.removeRecordProgramSeries(ruleId).flatMap(
                    (BooleanResponse aBoolean) -> stbManager.updateEventAndRules()).subscribe(
                    success -> {
                        if(success){
                            // Send new information about rules and events to wear
                            CommunicationObservable.sendAllStbEvents(googleApiClient,
                                    stbManager, reminderManager).subscribe(aVoid -> {
                                    sendMessageToWearable(
                                            "/wear/stb/rule_event/ready");
                                    Timber.d("Success in updating rule/event data after " +
                                            "removing series-record.");
                                }, e -> Timber.d("Failed to update rule/event data after " +
                                    "removing series-record."));
                        } else {
                            sendMessageToWearable(
                                    "/wear/stb/rule_event/failure");
                            Timber.d("Failed to remove Series recording");
                        }
                    }, throwable -> {
                        sendMessageToWearable("/wear/stb/rule_event/failure");
                        Timber.d("Failed to remove Series recording");
                    });

        } else if(message.contains("/wear/record/program/")){

            wearTracker.trackAddRecordProgram();

            // Add Program Record on the default set top box
            String channelName = message.split("/")[4];
            // Same layout as the series branch: index 4 is the channel name, index 5 the programme
            // id.
            String programId = message.split("/")[5];
            final StbSetTopBox stb = stbManager.getDefaultSetTopBox();
            if (stb == null) {
                sendMessageToWearable("/wear/stb/rule_event/failure");
                Timber.d("Failed to add Program recording");
                return;
            }
            // Unlike the series branch, a failed resend of events after a successful refresh also
            // sends failure to the watch.
            stbManager.recordProgram(stb.accountId, stb.decoderId, channelName, programId)
                    .flatMap(resp -> {
                        Timber.d("Updating Event and Rule information.");
                        return stbManager.updateEventAndRules();
                    })
                    .subscribe(success -> {
                        if (success) {
                            //Send new information about rules and events to wear
                            CommunicationObservable.sendAllStbEvents(
                                    googleApiClient, stbManager, reminderManager).subscribe(
                                    aVoid -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/ready");
                                            Timber.d("Success in updating rule/event " +
                                                    "data after " +
                                                    "adding program-record.");
                                    },
                                    e -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/failure");
                                        Timber.d("Failed to update rule/event data after " +
                                                "adding program-record.");
                                    });
                        } else {
                            sendMessageToWearable("/wear/stb/rule_event/failure");
                            Timber.d("Failed to add Program recording");
                        }
                    }, throwable -> {
                        sendMessageToWearable("/wear/stb/rule_event/failure");
                        Timber.d("Failed to add Program recording");
                    });

        } else if(message.contains("/wear/remove_record/program/")) {

            wearTracker.trackRemoveRecordProgram();

            // Remove Program Record
            String programId = message.split("/")[4];

            // Only the programme id, at index 4, is needed; no default box is looked up for
            // removal.
            stbManager.removeRecordProgram(programId)
                    .flatMap(resp -> {
                        Timber.d("Updating Event and Rule information.");
                        return stbManager.updateEventAndRules();
                    })
                    .subscribe(success -> {
                            if (success) {
                                //Send new information about rules and events to wear
                                CommunicationObservable.sendAllStbEvents(
                                        googleApiClient, stbManager, reminderManager).subscribe(
                                            aVoid -> {
                                                sendMessageToWearable(
                                                        "/wear/stb/rule_event/ready");
                                                Timber.d("Success in updating rule/event " +
                                                        "data after " +
                                                        "removing program-record.");
                                        },
                                        e -> {
                                            sendMessageToWearable(
                                                    "/wear/stb/rule_event/failure");
                                            Timber.d("Failed to update rule/event data after " +
                                                    "removing program-record.");
                                        });
                            } else {
                                sendMessageToWearable(
                                        "/wear/stb/rule_event/failure");
                                Timber.d("Failed to remove Program recording");
                            }
                        },
                        throwable -> {
                            sendMessageToWearable("/wear/stb/rule_event/failure");
                            Timber.d("Failed to remove Program recording");
                        });

        } else if(message.contains("/wear/get/rules_and_events/")){

            wearTracker.trackWantRulesAndEvents();

            // Send all rules and events to wear
            CommunicationObservable.sendAllStbEvents(
                googleApiClient, stbManager, reminderManager)
                    .subscribe((Object params) -> {
                        // A plain read with no change, so the watch gets ready as soon as the
                        // events are sent.
                        sendMessageToWearable(
                                "/wear/stb/rule_event/ready");
                    }, (Throwable throwable) -> {
                        sendMessageToWearable(
                                "/wear/stb/rule_event/failure");
                        Timber.e("Error " + throwable);
                    });

        } else if(message.contains("/wear/autotune/add/")){

            wearTracker.trackAddAutoTune();

            // Add auto-tune on the default set top box
            if (stbManager.getDefaultSetTopBox() == null) {
                sendMessageToWearable("/wear/stb/rule_event/failure");
                Timber.e("failed to add autotune.");
                return;
            }
            String accountId = stbManager.getDefaultSetTopBox().accountId;
            final String stbId = stbManager.getDefaultSetTopBox().decoderId;
            // For "/wear/autotune/add/C1/42", channelCode is "C1" and channelId is "42".
            String channelCode = message.split("/")[4];
            String channelId = message.split("/")[5];
            stbManager.autoTuneToChannel(accountId, stbId, channelCode, channelId)
                    .flatMap((BooleanResponse response) -> stbManager.updateEventAndRules())
                    .subscribe(success -> {
                        if (success) {
                            CommunicationObservable.sendAllStbEvents(
                                    googleApiClient, stbManager, reminderManager).subscribe(
                                    aVoid -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/ready");
                                        Timber.d("success to add autotune.");
                                    },
                                    e -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/failure");
                                        Timber.e("failed to add autotune.");
                                    });
                        } else {
                            sendMessageToWearable(
                                    "/wear/stb/rule_event/failure");
                            Timber.e("failed to add autotune.");
                        }
                    }, (Throwable throwable) -> {
                        sendMessageToWearable(
                                "/wear/stb/rule_event/failure");
                        Timber.e("failed to add autotune.");
                    });

        } else if(message.contains("/wear/autotune/remove/")){

            wearTracker.trackRemoveAutoTune();

            // Remove an auto-tune rule
            String ruleId = message.split("/")[4];
            // The rule id stays a String here, unlike the int parsed for series removal.
            stbManager.removeAutoTune(ruleId)
                    .flatMap((BooleanResponse response) -> stbManager.updateEventAndRules())
                    .subscribe(success -> {
                        if (success) {
                            CommunicationObservable.sendAllStbEvents(
                                    googleApiClient, stbManager, reminderManager).subscribe(
                                    aVoid -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/ready");
                                        Timber.d("success to remove autotune.");
                                    },
                                    e -> {
                                        sendMessageToWearable(
                                                "/wear/stb/rule_event/failure");
                                        Timber.e("failed to remove autotune.");
                                    });
                        } else {
                            sendMessageToWearable(
                                    "/wear/stb/rule_event/failure");
                            Timber.e("failed to remove autotune.");
                        }
                    }, (Throwable throwable) -> {
                        sendMessageToWearable(
                                "/wear/stb/rule_event/failure");
                        Timber.e("failed to remove autotune.");
                    });

        } else if(message.contains("/wear/reminder/add/")) {

            wearTracker.trackAddReminder();

            // "/wear/reminder/add/7/News/1000" splits into id 7, group "News" and trigger time
            // 1000; non-numeric id or time segments throw NumberFormatException.
            String[] messageParts = message.split("/");
            int reminderId = Integer.parseInt(messageParts[4]);
            String reminderGroupName = messageParts[5];
            long reminderTriggerTime = Long.parseLong(messageParts[6]);

            Timber.d(String.format("MESSAGE_REMINDER_ADD: %s, split to: %d, %s, %d",
                    message, reminderId, reminderGroupName, reminderTriggerTime));

            // DateTime(long) reads the number as milliseconds since the epoch; no reply is sent to
            // the watch.
            reminderManager.createReminder(
                    new DateTime(reminderTriggerTime), reminderGroupName, reminderId);

        } else if(message.contains("/wear/reminder/remove/")) {

            wearTracker.trackRemoveReminder();

            String[] messageParts = message.split("/");
            int reminderId = Integer.parseInt(messageParts[4]);
            String reminderGroupName = messageParts[5];
            long reminderTriggerTime = Long.parseLong(messageParts[6]);

            Timber.d(String.format("MESSAGE_REMINDER_REMOVE: %s, split to: %d, %s, %d",
                    message, reminderId, reminderGroupName, reminderTriggerTime));

            // Takes the same three values as creation to identify the reminder to delete; no reply
            // is sent.
            reminderManager.deleteReminder(
                    new DateTime(reminderTriggerTime), reminderGroupName, reminderId);
        }
    }

    /**
     * Send a message to the connected wearable
     */
    private void sendMessageToWearable(String message) {
        // Every status message goes out through the shared client; the send runs through
        // SendMessageTask rather than in this method.
        new SendMessageTask(message, googleApiClient).execute();
    }

    @Override
    public void LoginCallsCompleted(FenroroApiManager.LoginState loginState) {
        // Only LoginComplete is handled; any other state is silently ignored.
        switch (loginState) {
            case LoginComplete: {
                // Logos are sent only after the channel list succeeds, because flatMap starts
                // sendLogos when sendChannels emits.
                CommunicationObservable.sendChannels(
                    googleApiClient, "/channels"
                ).flatMap((Object obj) -> CommunicationObservable.sendLogos(
                    googleApiClient, this, Settings.channelArray)
                ).subscribe((Object aVoid) -> {
                    // The default box id is sent before the ready message, so the watch learns it
                    // first.
                    if(stbManager.getDefaultSetTopBox() != null) {
                        sendMessageToWearable(
                                "/wear/stb/default_stb/" +
                                        stbManager.getDefaultSetTopBox().decoderId);
                    } else {
                        Timber.d("STB default is NULL");
                    }

                    // Without a session ticket the ready path ends in a bare slash.
                    if(FenroroApiManager.getInstance().sessionTicket != null) {
                        sendMessageToWearable(
                                "/phone/state/ready/" +
                                        FenroroApiManager.getInstance().sessionTicket);
                    } else {
                        sendMessageToWearable("/phone/state/ready/");
                    }

                    Timber.d("Success sending logos");
                }, (Throwable throwable) -> {
                    // An error in either the channel or the logo step lands here.
                    sendMessageToWearable("/phone/state/error");
                    Timber.e("CommunicationObservable.Error " + throwable);
                });
                break;
            }
        }
    }

    @Override
    public void LoginCallsFailed(FenroroApiManager.LoginState loginState, VolleyError volleyError) {
        // Any login failure, whatever its state or error, sends the same api-error path.
        sendMessageToWearable("/phone/state/api/error");
    }

    @Override
    public void PlatformDetectionFailed() { }
}
