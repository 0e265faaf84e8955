/*
 * Pushes phone-side TV data to a paired wear device through the Wearable Data Layer: current and
 * next programs, the channel list, logos, one channel's guide, online set top boxes, and recording
 * events, rules and reminders. Each public method wraps its work in a cold Observable, so nothing
 * is sent until something subscribes, and every subscription sends again. The work runs on the IO
 * scheduler because the puts block on await() and logo downloads block on get(). The single true
 * and the completion arrive on the main thread. Payloads are DataMaps written to fixed or id-based
 * paths, with times turned into text by timeFormatter.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import timber.log.Timber;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import com.koushikdutta.ion.Ion;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.TvSchedule;
import no.fenroro.tvoveralt.businessLogic.epg.EpgManager;
import no.fenroro.tvoveralt.businessLogic.reminder.Reminder;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbEvent;
import no.fenroro.tvoveralt.businessLogic.stb.StbRule;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatterBuilder;

/**
 * Holds only static methods and keeps no state. Every public method takes the GoogleApiClient and
 * managers it needs as arguments, except that sendChannels reads Settings.channelArray.
 */
public class CommunicationObservable {

    // Observable for sending the current and next programs for all channels
    public static Observable<Object> sendCurrentAndNextPrograms(final GoogleApiClient googleApiClient,
                                                         final ArrayList<GetChillStreams.Data.ChillStreams> channels,
                                                         final EpgManager epgManager) {
        // Sends up to two data items per channel: the current program at /current_program_<id> and
        // the next program at /next_program<id>. So channel 7 gives /current_program_7 and
        // /next_program7.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            // The channel id is a long narrowed to int by a cast, and that int keys both the EPG
            // lookups and the paths.
            for (GetChillStreams.Data.ChillStreams aChannel : channels) {
                // set channel id
                int channelId = (int) aChannel.getId();
                // get current program for channel id
                TvSchedule.ScheduleList.TvProgram currentProgram = epgManager.getCurrentProgram(channelId);

                // When getCurrentProgram returns null, that channel simply gets no current-program
                // item in this pass.
                if (currentProgram != null) {
                    // create Data Map
                    DataMap currentMap = new DataMap();
                    currentMap.putInt("channelId", channelId);
                    currentMap.putString("programName", currentProgram.name);
                    // Html.fromHtml parses the markup and toString keeps only the text, so tags
                    // and entities are not sent.
                    currentMap.putString("description", Html.fromHtml(currentProgram.description).toString()); // Removes Html characters
                    currentMap.putString("programId", currentProgram.id);
                    currentMap.putString("seriesId", currentProgram.seriesId);
                    currentMap.putString("seriesEpisodeId", currentProgram.seriesEpisodeId);
                    currentMap.putString("seriesSeasonId", currentProgram.seriesSeasonId);
                    // Times are sent as text in the timeFormatter layout rather than as numbers.
                    currentMap.putString("startTime", timeFormatter(currentProgram.getStartTime()));
                    currentMap.putString("endTime", timeFormatter(currentProgram.getEndTime()));

                    // send data map
                    sendDataMap(googleApiClient, currentMap, "/current_program_" + channelId);
                }

                //send data map for next program
                TvSchedule.ScheduleList.TvProgram nextProgram = epgManager.getNextProgram(channelId);

                // The next program is handled on its own, so a missing current program does not
                // stop the next one from being sent.
                if (nextProgram != null) {
                    // create Data Map
                    DataMap nextMap = new DataMap();
                    nextMap.putInt("channelId", channelId);
                    nextMap.putString("programName", nextProgram.name);
                    nextMap.putString("description", Html.fromHtml(nextProgram.description).toString()); // Removes Html characters
                    nextMap.putString("programId", nextProgram.id);
                    nextMap.putString("seriesId", nextProgram.seriesId);
                    nextMap.putString("seriesEpisodeId", nextProgram.seriesEpisodeId);
                    nextMap.putString("seriesSeasonId", nextProgram.seriesSeasonId);
                    nextMap.putString("startTime", timeFormatter(nextProgram.getStartTime()));
                    nextMap.putString("endTime", timeFormatter(nextProgram.getEndTime()));

                    // send data map
                    sendDataMap(googleApiClient, nextMap, "/next_program" + channelId);
                }
            }
            // Emitted once after all channels, whatever the individual puts returned, because
            // sendDataMap only logs failures.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });

        // subscribeOn(io) keeps the blocking puts off the caller's thread, and
        // observeOn(mainThread) lets subscribers touch the UI in onNext. The same pair ends every
        // public method.
        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Observable for sending a list of available channels to the wear watch
    public static Observable<Object> sendChannels(final GoogleApiClient googleApiClient,
                                           final String key) {
        // Sends the channel list taken from Settings.channelArray, not from an argument, as one
        // data item at the path the caller gives as key.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            DataMap channelsMap = new DataMap();
            // The list is stored under the DataMap key "/channels". A null Settings.channelArray
            // gives an empty list rather than an error.
            channelsMap.putDataMapArrayList("/channels", createArrayListOfChannelDataMaps(Settings.channelArray));
            sendDataMap(googleApiClient, channelsMap, key);
            // Emitted after the blocking put returns, whether it succeeded or not.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });

        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Observable sending channel logos to the wear watch
    public static Observable<Object> sendLogos(final GoogleApiClient googleApiClient, final Context context,
                                        final ArrayList<GetChillStreams.Data.ChillStreams> channelArray) {
        // Downloads each channel logo, encodes it again as PNG and sends it as an Asset at
        // /image_<id>. Channels with a null or empty logo URL are skipped.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            for (GetChillStreams.Data.ChillStreams aChannel : channelArray) {
                int channelId = (int) aChannel.getId();
                String urlString;
                try {
                    if ((urlString = aChannel.getLogo()) != null && !urlString.isEmpty()) {
                        // get() blocks this IO thread until Ion has loaded and decoded the image.
                        // A failed load comes out as ExecutionException.
                        Bitmap theBitmap = Ion.with(context).load(urlString).withBitmap().asBitmap().get();

                        if (theBitmap != null) {
                            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the bytes.
                            // The whole byte array becomes the Asset payload.
                            theBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                            Asset asset = Asset.createFromBytes(byteStream.toByteArray());
                            // Each logo is its own data item, keyed by channel id.
                            sendAsset(googleApiClient, asset, "/image_" + channelId);
                        }
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    // The first failed download ends the whole stream with onError, so logos for
                    // later channels are not sent and no true is emitted.
                    subscriber.onError(e);
                    return;
                }
            }
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Observable for sending an updated electronic program guide for a channel over the wear API
    public static Observable<Object> sendElectronicProgramGuide(final GoogleApiClient googleApiClient, final EpgManager epgManager,
                                                         final String path) {
        // Answers a request path for one channel's guide by sending the guide back at /epg_<id>.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            // parse key to find channel id
            String[] split = path.split("_");
            // The path must hold an underscore followed by an integer. "/epg_12" splits into
            // "/epg" and "12", giving channel 12. Only the second piece is read, so "/epg_12_x"
            // also gives 12.
            int channelId = Integer.parseInt(split[1]);

            // get electronic program guide
            TvSchedule.ScheduleList localEpg = epgManager.getEpg(channelId);
            DataMap dataMap = createEpgDataMap(localEpg);
            Timber.d("Sending EPG: " + localEpg.toString() + " " + channelId);
            // The reply path is rebuilt from the parsed id, so a request at "/foo_12" is still
            // answered at "/epg_12".
            sendDataMap(googleApiClient, dataMap, "/epg_" + channelId);

            subscriber.onNext(true);
            subscriber.onCompleted();
        });

        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Observable for sending all online set top boxes to the wear watch
    public static Observable<Object> sendAllOnlineStbs(final GoogleApiClient googleApiClient,
                                                final SetTopBoxManager setTopBoxManager) {
        // Sends every box that getAllOnlineSetTopBoxes returns, as a list under "onlineStbs" at
        // the fixed path /wear/stb/all_online_stb. An empty result still sends an item holding an
        // empty list.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            //Create data map array list
            ArrayList<DataMap> currentOnlineStbList = new ArrayList<>();
            List<StbSetTopBox> allSetTopBoxes = setTopBoxManager.getAllOnlineSetTopBoxes();

            // Create data map for each stb setTopBox
            for (StbSetTopBox stbSetTopBox : allSetTopBoxes) {
                DataMap dataMap = new DataMap();

                // Five fields go into each box's map, and isOnline is copied as reported rather
                // than set to true.
                dataMap.putString("accountId", stbSetTopBox.accountId);
                dataMap.putString("decoderId", stbSetTopBox.decoderId);
                dataMap.putString("name", stbSetTopBox.name);
                dataMap.putBoolean("isOnline", stbSetTopBox.isOnline);
                dataMap.putBoolean("isRecordable", stbSetTopBox.isRecordable);

                currentOnlineStbList.add(dataMap);
            }

            // send the online stb set top boxes
            DataMap dataMap = new DataMap();
            dataMap.putDataMapArrayList("onlineStbs", currentOnlineStbList);
            sendDataMap(googleApiClient, dataMap, "/wear/stb/all_online_stb");
            subscriber.onNext(true);
            subscriber.onCompleted();
        });

        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Observable for sending recording events, rules, and reminders to the wear watch
    public static Observable<Object> sendAllStbEvents(final GoogleApiClient
                                                       googleApiClient,
                                               final SetTopBoxManager
                                                       setTopBoxManager,
                                               final ReminderManager
                                                       reminderManager) {
        // Puts three collections into one data item at /wear/stb/all_events/, trailing slash
        // included: event maps under "allEvents", rule maps under "allRules" and reminders as
        // strings under "allReminders". The manager's stbEvents and stbRules fields are read
        // directly on the IO thread.
        Observable<Object> mObservable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {

            // Send list of all events
            List<StbEvent> allEvents = setTopBoxManager.stbEvents;
            Timber.d("Number of Stb Events: " + allEvents.size());
            ArrayList<DataMap> dataMaps = new ArrayList<>();
            for (StbEvent event : allEvents) {
                DataMap map = new DataMap();
                map.putString("accountId", event.accountId);
                map.putString("setTopBoxId", event.setTopBoxId);
                map.putString("eventType", event.type);

                // Program details and the series-rule fields are added only for events that carry
                // a tvProgram. Events without one send just the account, the box and the type.
                if (event.tvProgram != null) {
                    DataMap stbTvProgramMap = new DataMap();
                    stbTvProgramMap.putString("id", event.tvProgram.id);
                    stbTvProgramMap.putString("name", event.tvProgram.name);
                    // Unlike the current and next program maps, descriptions here are sent as
                    // stored, without Html.fromHtml.
                    stbTvProgramMap.putString("description", event.tvProgram.description);
                    stbTvProgramMap.putStringArray("categories", event.tvProgram.categories);
                    stbTvProgramMap.putInt("channelId", event.tvProgram.channelId);
                    stbTvProgramMap.putString("seriesId", event.tvProgram.seriesId);
                    stbTvProgramMap.putString("seriesSeasonId", event.tvProgram.seriesSeasonId);
                    stbTvProgramMap.putString("seriesEpisodeId", event.tvProgram.seriesEpisodeId);
                    stbTvProgramMap.putString("startTime", timeFormatter(event.tvProgram.getStartTime()));
                    stbTvProgramMap.putString("endTime", timeFormatter(event.tvProgram.getEndTime()));
                    // The program goes in nested under "stbTvProgram", with categories as a string
                    // array.
                    map.putDataMap("stbTvProgram", stbTvProgramMap);

                    // get series rule id from event
                    StbRule seriesRule = setTopBoxManager.getProgramSeriesRule(event.tvProgram);
                    // When getProgramSeriesRule finds no rule, -1 and false are sent. Otherwise
                    // the rule's id is sent under programSeriesRuleId, the same key the rule maps
                    // use for their own ids.
                    int seriesId = -1;
                    boolean isSeriesRule = false;
                    if (seriesRule != null) {
                        seriesId = seriesRule.id;
                        isSeriesRule = true;
                    }

                    // Add boolean to check if event is a series rule or not
                    map.putBoolean("hasProgramSeriesRule", isSeriesRule);
                    map.putInt("programSeriesRuleId", seriesId);
                    Timber.d("Event, " + event.tvProgram.name + ", is rule: " + isSeriesRule + " ruleId: " + seriesId);
                }
                dataMaps.add(map);
            }

            //Send list of stb rules
            ArrayList<DataMap> rulesMaps = new ArrayList<>();
            for (StbRule rule : setTopBoxManager.stbRules) {
                DataMap map = new DataMap();
                // Uses the same key as the events, so an event's programSeriesRuleId can be
                // matched against a rule entry.
                map.putInt("programSeriesRuleId", rule.id);
                map.putString("accountId", rule.accountId);
                map.putString("actionType", rule.actionType);
                map.putString("ruleType", rule.ruleType);
                map.putString("setTopBoxId", rule.setTopBoxId);

                // programName falls back to the rule's programTitle when the rule has no
                // tvProgram.
                if (rule.tvProgram != null)
                    map.putString("programName", rule.tvProgram.name);
                else
                    map.putString("programName", rule.programTitle);

                // A rule carries either a nested stbTvProgram map or, when tvProgram is null, an
                // stbTvChannel map with the channel id and name. That branch reads rule.tvChannel,
                // so a channel is needed whenever the program is absent.
                if (rule.tvProgram != null) {
                    DataMap stbTvProgramMap = new DataMap();
                    stbTvProgramMap.putString("id", rule.tvProgram.id);
                    stbTvProgramMap.putString("name", rule.tvProgram.name);
                    stbTvProgramMap.putString("description", rule.tvProgram.description);
                    stbTvProgramMap.putStringArray("categories", rule.tvProgram.categories);
                    stbTvProgramMap.putInt("channelId", rule.tvProgram.channelId);
                    stbTvProgramMap.putString("seriesId", rule.tvProgram.seriesId);
                    stbTvProgramMap.putString("seriesSeasonId", rule.tvProgram.seriesSeasonId);
                    stbTvProgramMap.putString("seriesEpisodeId", rule.tvProgram.seriesEpisodeId);
                    stbTvProgramMap.putString("startTime", timeFormatter(rule.tvProgram.getStartTime()));
                    stbTvProgramMap.putString("endTime", timeFormatter(rule.tvProgram.getEndTime()));
                    map.putDataMap("stbTvProgram", stbTvProgramMap);
                } else {
                    DataMap channelMap = new DataMap();
                    channelMap.putInt("id", rule.tvChannel.id);
                    channelMap.putString("name", rule.tvChannel.name);
                    map.putDataMap("stbTvChannel", channelMap);
                }
                rulesMaps.add(map);
            }

            // Add all stored reminders to string array
            ArrayList<String> reminderStrings = new ArrayList<>();
            // Reminders are sent as their toString() text, so any change to Reminder.toString
            // changes what is sent.
            for (Reminder reminder : reminderManager.getReminders()) {
                reminderStrings.add(reminder.toString());
                Timber.d("Adding reminder: " + reminder.toString());
            }

            // send event rule and reminder data maps
            DataMap dataMap = new DataMap();
            dataMap.putStringArrayList("allReminders", reminderStrings);
            dataMap.putDataMapArrayList("allEvents", dataMaps);
            dataMap.putDataMapArrayList("allRules", rulesMaps);
            sendDataMap(googleApiClient, dataMap, "/wear/stb/all_events/");

            subscriber.onNext(true);
            subscriber.onCompleted();

        });

        return mObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // ----------------- Helper Methods ---------------------------------------------------------------

    // Creates data map array list of all channels
    private static ArrayList<DataMap> createArrayListOfChannelDataMaps(ArrayList<GetChillStreams.Data.ChillStreams> channelArray) {
        ArrayList<DataMap> dataMapArrayList = new ArrayList<>();
        // A null array gives an empty list, so sendChannels still sends an item.
        if (channelArray != null) {
            for (GetChillStreams.Data.ChillStreams channel : channelArray) {
                DataMap dataMap = new DataMap();
                dataMap.putString("channelName", channel.getName());
                dataMap.putInt("channelId", (int) channel.getId());
                dataMapArrayList.add(dataMap);
            }
        }
        return dataMapArrayList;
    }

    // Helper method to send data map to the wear watch
    private static void sendDataMap(GoogleApiClient googleApiClient, DataMap dataMap, String path) {
        // The path names the data item, and a put to a path already in use replaces that item's
        // contents.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        DataMap dataMapRequest = putDataMapRequest.getDataMap();
        // Copies every entry of the caller's map into the request's own map, which is the map that
        // gets serialized.
        dataMapRequest.putAll(dataMap);

        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        // await() blocks until the put finishes, which is why callers run on the IO scheduler. A
        // failed status is only logged: nothing is thrown or returned, so callers cannot tell
        // success from failure.
        DataApi.DataItemResult dataItemResult = Wearable.DataApi.putDataItem(googleApiClient, request).await();

        if (dataItemResult.getStatus().isSuccess()) {
            Timber.d("Transmission Success. " + path);
        } else {
            Timber.d("Transmission failure. " + path);
        }
    }

    // Helper method to send an asset to the wear watch
    private static void sendAsset(GoogleApiClient googleApiClient, Asset asset, String path) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        DataMap dataMapRequest = putDataMapRequest.getDataMap();
        // The asset is stored under a key equal to its path, so item "/image_7" holds key
        // "/image_7".
        dataMapRequest.putAsset(path, asset);

        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        DataApi.DataItemResult dataItemResult = Wearable.DataApi.putDataItem(googleApiClient, request).await();

        if (dataItemResult.getStatus().isSuccess()) {
            Timber.d("Transmission Success. " + path);
        } else {
            Timber.d("Transmission failure. " + path);
        }
    }

    // Create EPG data map for a channel
    private static DataMap createEpgDataMap(TvSchedule.ScheduleList localEpg) {
        DataMap dataMap = new DataMap();
        if (localEpg == null)
            Timber.d("EPG is null.");
        else
            Timber.d("Epg is not null");

        dataMap.putString("channelName", localEpg.tvChannel.name);
        dataMap.putInt("channelId", (int) localEpg.tvChannel.id);
        // Every program map gets the schedule's channel id rather than a value from the program
        // itself.
        dataMap.putDataMapArrayList("epg", createArrayListOfDataMapsFromPrograms(localEpg.tvPrograms, (int) localEpg.tvChannel.id));
        return dataMap;
    }

    // Create data map array list of programs for electronic program guide
    private static ArrayList<DataMap> createArrayListOfDataMapsFromPrograms(ArrayList<TvSchedule.ScheduleList.TvProgram> tvProgramList, int channelId) {
        ArrayList<DataMap> programsDataMapArrayList = new ArrayList<>();
        Timber.d(" creating array list");
        // Makes one map per program in list order, so the guide keeps the order of the schedule.
        for (TvSchedule.ScheduleList.TvProgram program : tvProgramList) {
            DataMap dataMap = new DataMap();

            dataMap.putString("programId", program.id);
            dataMap.putString("programName", program.name);
            dataMap.putInt("channelId", channelId);
            dataMap.putString("seriesId", program.seriesId);
            dataMap.putString("seriesEpisodeId", program.seriesEpisodeId);
            dataMap.putString("seriesSeasonId", program.seriesSeasonId);
            dataMap.putString("startTime", timeFormatter(program.getStartTime()));
            dataMap.putString("endTime", timeFormatter(program.getEndTime()));
            dataMap.putString("description", program.description);
            programsDataMapArrayList.add(dataMap);
        }
        Timber.d("done making list");
        return programsDataMapArrayList;
    }

    // Format time as a string
    private static String timeFormatter(DateTime dateTime) {
        // Joda pattern: year of era, month and day without padding, then two-digit 24-hour hour
        // and minute, all joined by hyphens. The DateTime is printed in its own zone, and a new
        // formatter is built on every call.
        return dateTime.toString(new DateTimeFormatterBuilder().appendPattern("Y-M-d-HH-mm").toFormatter());
    }

}
