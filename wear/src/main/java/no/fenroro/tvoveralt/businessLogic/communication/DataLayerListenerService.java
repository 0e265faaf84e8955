/*
 * Receives Wearable Data Layer traffic from the paired phone and turns it into shared state and
 * listener notifications on the watch. Messages are short path-only signals that are dispatched to
 * DataLayerBridge, and some of them carry a default set-top box id or a session ticket as a path
 * segment. Data item changes are routed by path substring to parsers that rebuild channels, EPGs,
 * logos, current and next programs, online set-top boxes, events, rules and reminders into static
 * SessionInfo fields. After each parse the matching DataLayerBridge callback fires, so listeners
 * read SessionInfo only once it has been updated. Its own GoogleApiClient is connected in
 * onCreate, used to fetch logo assets, and disconnected in onDestroy.
 */
package no.fenroro.tvoveralt.businessLogic.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.Epg;
import no.fenroro.tvoveralt.businessLogic.Reminder;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.SetTopBox;
import no.fenroro.tvoveralt.businessLogic.StbEvent;
import no.fenroro.tvoveralt.businessLogic.StbRule;
import no.fenroro.tvoveralt.businessLogic.TvChannel;
import no.fenroro.tvoveralt.businessLogic.TvProgram;

/**
 * ListenerService running on the companion device that implements the listener interface.
 *
 */
public class DataLayerListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Built and connected in onCreate. It is needed only by loadBitmapFromAsset, which blocks on
     * it to read asset bytes and disconnects it afterwards.
     */
    private GoogleApiClient mGoogleApiClient;


    /**
     * Log tag shared by every log call in this service.
     */
    private String TAG = "/listenerService";

    /**
     * Builds the client with the Wearable API only if that API is available on the device, and
     * registers this service for connection success, suspension and failure callbacks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApiIfAvailable(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // connect() returns at once; the outcome arrives later through onConnected or
        // onConnectionFailed, which here only log it.
        mGoogleApiClient.connect();
    }

    /**
     * Disconnects the client before the framework tears the service down, so the connection does
     * not outlive the service.
     */
    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Called when another node has become connected to the Google API client.
     */
    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);

        // The display name is used only for the log line below.
        String name = peer.getDisplayName();

        Log.v(TAG, "Hello peer: "+ name);
    }


    /**
     * Handles path-only messages. Fixed paths go through the switch, and paths that embed a value
     * are handled by the substring checks after it. Both stages run for every message, but a path
     * with a trailing value never equals a switch case, so in practice only one stage acts. Paths
     * that match neither stage are logged and otherwise ignored.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String messagePath = messageEvent.getPath();
        Log.v(TAG, "Message Received: " + messagePath);

        // Each case maps one exact phone or wear state path to a ready or failed callback on the
        // DataLayerBridge singleton. Error paths pass a fixed human-readable reason.
        switch (messagePath) {
            case "/phone/state/error":
                DataLayerBridge.getInstance().deviceListenerOnDataFailed("Phone not ready...");
                break;
            case "/phone/state/api/error":
                DataLayerBridge.getInstance().deviceListenerOnDataFailed("API failed...");
                break;
            case "/phone/state/channel/ready":
                DataLayerBridge.getInstance().channelOverviewListenerOnDataReady();
                break;
            case "/phone/state/channel/error":
                DataLayerBridge.getInstance().channelOverviewListenerOnDataFailed("Channel data failed...");
                break;
            case "/phone/state/channel_epg/ready":
                Log.v(TAG, "Received EPG ready signal.");
                DataLayerBridge.getInstance().epgListenerOnDataReady();
                break;
            case "/wear/stb/online_stb/ready":
                Log.v(TAG, "Received online stbs ready signal");
                DataLayerBridge.getInstance().onlineStbOnDataReady();
                break;
            case "/wear/stb/rule_event/ready":
                Log.v(TAG, "Received all events and rules");
                DataLayerBridge.getInstance().eventAndRuleOnDataReady();
                break;
            case "/wear/stb/rule_event/failure":
                DataLayerBridge.getInstance().eventAndRuleOnDataFailed("Failed to update.");
                break;
        }

        // The default set-top box id is the fifth element after splitting on "/", and it is stored
        // both in SessionInfo and on the bridge. The check is a substring test, so the prefix may
        // appear anywhere in the path.
        if (messagePath.contains("/wear/stb/default_stb/")) {
            // Example: "/wear/stb/default_stb/ABC" splits into "", "wear", "stb", "default_stb",
            // "ABC", so index 4 gives "ABC". A path with no segment after the prefix gives a
            // shorter array and throws ArrayIndexOutOfBoundsException.
            String defaultStbId = messagePath.split("/")[4];
            SessionInfo.defaultStb = defaultStbId;
            DataLayerBridge.getInstance().setDefaultStb(defaultStbId);
            Log.v(TAG, "Received default STB. " + defaultStbId);
        } else if (messagePath.contains("/phone/state/ready/")) {
            // Example: "/phone/state/ready/T1" splits into five elements, and "T1" becomes the
            // ticket. "/phone/state/ready/" yields only four, because String.split drops trailing
            // empty strings.
            String[] dynamicPath = messagePath.split("/");

            // The session ticket is the path segment after "/phone/state/ready/", when present.
            if (dynamicPath.length > 4) {
                Log.v(TAG, "Found sessionTicket: " + dynamicPath[4]);
                SessionInfo.sessionTicket = dynamicPath[4];
            } else {
                // Resets any earlier ticket, so a ready signal without a ticket never leaves a
                // stale one in place.
                SessionInfo.sessionTicket = "";
            }

            // The ticket is stored before this call, so device listeners that react to readiness
            // can already read it.
            DataLayerBridge.getInstance().deviceListenerOnDataReady();


        }
    }



    /**
     * Routes each changed or deleted data item by path substring. Order matters, because the first
     * matching branch wins. For example, any changed path containing "/channels" is treated as the
     * channel list, even if it also contains "/epg_".
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Log.v(TAG, "Data Changed");

        for (DataEvent dataEvent : dataEventBuffer) {
            // Event types other than TYPE_CHANGED and TYPE_DELETED fall through both branches and
            // are ignored.
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = dataEvent.getDataItem();

                // Each branch parses into SessionInfo first and only then notifies the bridge, so
                // listeners see the new data when they are called.
                if(item.getUri().getPath().contains("/channels")) {
                    setSessionInfoChannels(item);
                    DataLayerBridge.getInstance().channelOverviewListenerOnDataChanged();
                    Log.v(TAG, "Received channel info from Bridge");
                } else if(item.getUri().getPath().contains("/image_")){
                    // Logo changes update SessionInfo.logoMap without any bridge notification.
                    parseAndStoreImage(item);
                } else if(item.getUri().getPath().contains("/epg_")) {
                    parseAndStoreEpg(item);
                    DataLayerBridge.getInstance().epgListenerOnDataChanged();
                    Log.v(TAG, "Received EPG: " + item.getUri().getPath());
                } else if(item.getUri().getPath().contains("/current_program_")) {
                    setSessionInfoCurrentProgram(item);
                    Log.v(TAG, "Received CURRENT:");
                    DataLayerBridge.getInstance().channelOverviewListenerOnDataChanged();
                } else if(item.getUri().getPath().contains("/next_program")) {
                    setSessionInfoNextProgram(item);
                    Log.v(TAG, "Received NEXT:");
                    DataLayerBridge.getInstance().channelOverviewListenerOnDataChanged();
                }
                else if(item.getUri().getPath().contains("/wear/stb/all_online_stb")) {
                    // Replaces SessionInfo.onlineStbs with the parsed list and then signals the
                    // online set-top box listener.
                    parseAndStoreOnlineStbs(item);
                    Log.v(TAG, "received stb stuff");
                    DataLayerBridge.getInstance().onlineStbOnDataChanged();
                }

                else if(item.getUri().getPath().contains("/wear/stb/all_events/")) {
                    Log.v(TAG, "Received event");
                    // One data item carries events, rules and optional reminders together, and all
                    // of them are replaced before the single eventAndRule callback.
                    parseAndStoreStbEvent(item);
                    DataLayerBridge.getInstance().eventAndRuleOnDataChanged();
                }

            } else if (dataEvent.getType() == DataEvent.TYPE_DELETED) {
                // Deletions clear stored data only for the channel list and for EPGs. The other
                // matched paths are logged or left as they are.
                DataItem item = dataEvent.getDataItem();

                // Unlike the change branch, this is an exact path comparison, so only "/channels"
                // itself clears the channel list.
                if(item.getUri().getPath().compareTo("/channels") == 0) {
                    clearSessionInfoChannels();
                } else if(item.getUri().getPath().contains("/image_")){
                    Log.v(TAG, "Implement DELETION of logos.");
                } else if(item.getUri().getPath().contains("/epg_")) {
                    clearAllEpgInfo(item);
                } else if(item.getUri().getPath().contains("/current_program_")) {
                    Log.v(TAG, "Implement DELETION for current program.");
                } else if (item.getUri().getPath().contains("/next_program")) {
                    Log.v(TAG, "Implement DELETION for next program.");
                } else if(item.getUri().getPath().contains("/wear/stb/all_online_stb")) {
                    // Stored set-top boxes are left unchanged.
                } else if(item.getUri().getPath().contains("/wear/stb/all_events/")) {
                    // Stored events and rules are left unchanged.
                }
            }
        }

        // Releases the buffer's data after all events have been handled, so none of the DataItem
        // objects taken from it may be kept past this point.
        dataEventBuffer.release();
    }

    /**
     * Rebuilds three SessionInfo collections from one data map: events from "allEvents", rules
     * from "allRules", and reminders from "allReminders". Each new list is built fully before it
     * replaces the old one. The event and rule arrays are iterated directly, so a missing key
     * makes the enhanced for loop throw a NullPointerException before anything is stored.
     */
    private void parseAndStoreStbEvent(DataItem dataItem) {
        DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

        // events
        ArrayList<DataMap> dataMaps = dataMap.getDataMapArrayList("allEvents");
        // CopyOnWriteArrayList lets other threads iterate the published list while it is later
        // changed, without a ConcurrentModificationException.
        List<StbEvent> stbEvents = new CopyOnWriteArrayList<>();

        for(DataMap data : dataMaps) {
            String accountId = data.getString("accountId");
            String setTopBoxId = data.getString("setTopBoxId");
            String stbEventType = data.getString("eventType");

            // An event without "stbTvProgram" is skipped. Rules, below, may lack it.
            DataMap dataMapStbTvProgram = data.getDataMap("stbTvProgram");
            if (dataMapStbTvProgram == null)
                continue;

            String programName = dataMapStbTvProgram.getString("id");
            String programDisplayName = dataMapStbTvProgram.getString("name");
            String programDescription = dataMapStbTvProgram.getString("description");
            String[] programCategories = dataMapStbTvProgram.getStringArray("categories");
            int programTvChannelId = dataMapStbTvProgram.getInt("channelId");
            String programSeriesId = dataMapStbTvProgram.getString("seriesId");
            String programSeriesSeasonId = dataMapStbTvProgram.getString("seriesSeasonId");
            String programSeriesEpisodeId = dataMapStbTvProgram.getString("seriesEpisodeId");
            String programStartTime = dataMapStbTvProgram.getString("startTime");
            String programEndTime = dataMapStbTvProgram.getString("endTime");

            TvProgram stbTvProgram = new TvProgram(programStartTime, programEndTime, programDisplayName,
                    programName, programDescription, programSeriesId, programSeriesSeasonId,
                    programSeriesEpisodeId);
            stbTvProgram.setChannelId(programTvChannelId);
            stbTvProgram.setCategories(programCategories);

            // These are the defaults used when the keys are absent: no series rule and the id -1.
            boolean booHasProgramSeriesRule = data.getBoolean("hasProgramSeriesRule", false);
            int iProgramSeriesRuleId = data.getInt("programSeriesRuleId", -1);

            // The program's channel id comes from the nested program map, not from the event map
            // itself.
            StbEvent stbEvent = new StbEvent(accountId, setTopBoxId, stbTvProgram, stbEventType, booHasProgramSeriesRule, iProgramSeriesRuleId);

            Log.v(TAG, "stbEvent: " + stbEvent.toString());

            stbEvents.add(stbEvent);
        }

        // Send these to session info
        SessionInfo.stbEvents.clear();
        Log.v(TAG, "events cleared");
        // clear() empties the old list object before the reference is swapped, so any code still
        // holding the old list sees it empty rather than stale.
        SessionInfo.stbEvents = stbEvents;
        Log.v(TAG, "CHANGED THE SESSION INFO - EVENTS");

        // rules
        ArrayList<DataMap> stbRuleDataMaps = dataMap.getDataMapArrayList("allRules");
        // Every rule is kept. A rule is built around either a program or a channel, depending on
        // which nested map is present.
        List<StbRule> stbRules = new CopyOnWriteArrayList<>();

        for(DataMap data : stbRuleDataMaps) {
            int iRuleId = data.getInt("programSeriesRuleId");
            String accountId = data.getString("accountId");
            String actionType = data.getString("actionType");
            String ruleType = data.getString("ruleType");
            String setTopBoxId = data.getString("setTopBoxId");
            String programName = data.getString("programName");

            // When a rule has a program map, the rule takes the program and its channel and
            // program name stay null.
            DataMap dataMapStbTvProgram = data.getDataMap("stbTvProgram");

            StbRule stbRule;
            String programId;
            String programDisplayName;
            String programDescription;
            String[] programCategories;
            int programTvChannelId;
            String programSeriesId;
            String programSeriesSeasonId;
            String programSeriesEpisodeId;
            String programStartTime;
            String programEndTime;


            if (dataMapStbTvProgram != null) {
                programId = dataMapStbTvProgram.getString("id");
                programDisplayName = dataMapStbTvProgram.getString("name");
                programDescription = dataMapStbTvProgram.getString("description");
                programCategories = dataMapStbTvProgram.getStringArray("categories");
                programTvChannelId = dataMapStbTvProgram.getInt("channelId");
                programSeriesId = dataMapStbTvProgram.getString("seriesId");
                programSeriesSeasonId = dataMapStbTvProgram.getString("seriesSeasonId");
                programSeriesEpisodeId = dataMapStbTvProgram.getString("seriesEpisodeId");
                programStartTime = dataMapStbTvProgram.getString("startTime");
                programEndTime = dataMapStbTvProgram.getString("endTime");

                TvProgram tvProgram = new TvProgram(programStartTime, programEndTime, programDisplayName,
                        programId, programDescription, programSeriesId, programSeriesSeasonId, programSeriesEpisodeId);
                tvProgram.setChannelId(programTvChannelId);
                tvProgram.setCategories(programCategories);

                stbRule = new StbRule(iRuleId, accountId, actionType, ruleType, setTopBoxId,
                        tvProgram, null, null);



            } else {
                // Without a program map, the rule is built from "stbTvChannel" plus the top-level
                // "programName". If "stbTvChannel" is also missing, getInt on the null map throws
                // a NullPointerException.
                DataMap tvChannelData = data.getDataMap("stbTvChannel");
                int tvChannelId = tvChannelData.getInt("id");
                String tvChannelName = tvChannelData.getString("name");
                TvChannel tvChannel = new TvChannel(tvChannelId, tvChannelName);

                stbRule = new StbRule(iRuleId, accountId, actionType, ruleType, setTopBoxId,
                        null, tvChannel, programName);
            }

            Log.v(TAG, "stbRule: " + stbRule.toString());

            stbRules.add(stbRule);
        }

        // The rules list is swapped in the same clear-then-replace order as the events.
        SessionInfo.stbRules.clear();
        Log.v(TAG, "Rule cleared");
        SessionInfo.stbRules = stbRules;


        //reminder
        ArrayList<String> reminders = dataMap.getStringArrayList("allReminders");
        // Reminders are optional. When the key is absent, the previous SessionInfo.reminders stay
        // in place, whereas events and rules are always replaced.
        if (reminders != null) {
            List<Reminder> currentReminder = new CopyOnWriteArrayList<>();

            for (String sReminder : reminders) {
                Log.v(TAG, "Reminder: " + sReminder);
                // Each reminder arrives as one string, and Reminder.serialize builds the object
                // from it.
                Reminder reminder = Reminder.serialize(sReminder);
                currentReminder.add(reminder);
            }

            SessionInfo.reminders.clear();
            Log.v(TAG, "Reminder cleared");
            SessionInfo.reminders = currentReminder;
        }

    }

    /**
     * Replaces SessionInfo.onlineStbs with the parsed list. The old list is not cleared first,
     * unlike events and rules.
     */
    private void parseAndStoreOnlineStbs(DataItem dataItem) {
        // Get the data from DataMapItem
        DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

        // Get the list of data
        ArrayList<DataMap> dataMaps = dataMap.getDataMapArrayList("onlineStbs");


        // Get the list of Stb
        List<SetTopBox> setTopBoxList = getListOfStb(dataMaps);

        SessionInfo.onlineStbs =  setTopBoxList;
    }

    /**
     * Turns each map into a SetTopBox, keeping the input order. An empty input gives an empty
     * list.
     */
    private List<SetTopBox> getListOfStb(List<DataMap> dataMaps) {
        List<SetTopBox> setTopBoxList = new CopyOnWriteArrayList<>();

        for (DataMap dMap : dataMaps) {
            // A missing name becomes an empty string instead of null.
            String name = dMap.getString("name", "");
            // The account id is sent as a string and parsed to int here. A missing or non-numeric
            // value makes Integer.parseInt throw a NumberFormatException, which aborts the whole
            // list.
            int accountId = Integer.parseInt(dMap.getString("accountId"));
            String id = dMap.getString("decoderId");
            boolean isOnline = dMap.getBoolean("isOnline");
            boolean isRecordable = dMap.getBoolean("isRecordable");

            SetTopBox setTopBox = new SetTopBox(accountId, id, name, isOnline, isRecordable);
            setTopBoxList.add(setTopBox);
        }

        return setTopBoxList;
    }

    /**
     * Reads one flat program map and stores it under its channel id, so each channel keeps at most
     * one next program and a newer item overwrites the older one.
     */
    private void setSessionInfoNextProgram(DataItem item) {
        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
        String nextProgramName = dataMap.getString("programName");
        String nextProgramDescription = dataMap.getString("description");
        String nextProgramId = dataMap.getString("programId");
        String seriesId = dataMap.getString("seriesId");
        String seriesEpisodeId = dataMap.getString("seriesEpisodeId");
        String seriesSeasonId = dataMap.getString("seriesSeasonId");
        // A missing "channelId" reads as 0 and would be stored under key 0.
        int channelId = dataMap.getInt("channelId");
        String startTime = dataMap.getString("startTime");
        String endTime = dataMap.getString("endTime");

        TvProgram tvProgram = new TvProgram(startTime, endTime, nextProgramName, nextProgramId, nextProgramDescription,
                seriesId, seriesSeasonId, seriesEpisodeId);
        tvProgram.setChannelId(channelId);
        Log.v(TAG, "adding next show: " + nextProgramName);
        SessionInfo.nextPrograms.put(channelId, tvProgram);
    }

    /**
     * Same as setSessionInfoNextProgram, but writes to currentPrograms, again one entry per
     * channel id with the latest item winning.
     */
    private void setSessionInfoCurrentProgram(DataItem item) {
        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
        String programName = dataMap.getString("programName");
        String programDescription = dataMap.getString("description");
        String programId = dataMap.getString("programId");
        String seriesId = dataMap.getString("seriesId");
        String seriesEpisodeId = dataMap.getString("seriesEpisodeId");
        String seriesSeasonId = dataMap.getString("seriesSeasonId");

        int channelId = dataMap.getInt("channelId");

        Log.v(TAG, "Adding current show " + programName);
        String startTime = dataMap.getString("startTime");
        String endTime = dataMap.getString("endTime");

        TvProgram tvProgram = new TvProgram(startTime, endTime, programName, programId, programDescription,
                seriesId, seriesSeasonId, seriesEpisodeId);
        tvProgram.setChannelId(channelId);

        SessionInfo.currentPrograms.put(channelId, tvProgram);
    }

    /**
     * Does nothing when no EPG list exists yet. Otherwise it removes at most one Epg, the first
     * whose id matches the id in the deleted path.
     */
    private void clearAllEpgInfo(DataItem item) {
        if(SessionInfo.epgList != null) {
            // Drops the five-character "/epg_" prefix. For example, "/epg_12" gives 12. Any other
            // text after the prefix makes parseInt throw a NumberFormatException.
            int epgId = Integer.parseInt(item.getUri().getPath().substring(5, item.getUri().getPath().length()));

            // A delete for an EPG that is not held is only logged.
            int indexOfEpg = findEpgIndex(epgId);

            if(indexOfEpg == -1) {
                Log.v(TAG, "index of EPG == -1");
            } else{
                SessionInfo.epgList.remove(indexOfEpg);
            }

            Log.v(TAG, "Deleted EPG: " + item.getUri().getPath());
        }
    }

    /**
     * Linear scan that returns the position of the first Epg with the given id, or -1 when none
     * matches or the list is empty.
     */
    private int findEpgIndex(int epgId) {
        for(Epg e: SessionInfo.epgList) {
            if(e.getId() == epgId) {
                return SessionInfo.epgList.indexOf(e);
            }
        }

        return -1;
    }

    /**
     * Clears the existing list in place, so holders of the same list reference also see it
     * emptied. A null list is left null.
     */
    private void clearSessionInfoChannels() {
        if(SessionInfo.channels != null) {
            SessionInfo.channels.clear();
            Log.v(TAG, "SessionInfo cleared");
        }
    }

    /**
     * The channel array is stored under the key "/channels" inside the map, the same text as the
     * item path. Unlike clearSessionInfoChannels, this replaces the list reference instead of
     * clearing it.
     */
    private void setSessionInfoChannels(DataItem item) {
        // Get the data from DataMapItem
        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

        // Get the list of data
        ArrayList<DataMap> dataMaps = dataMap.getDataMapArrayList("/channels");

        SessionInfo.channels = constructChannelsList(dataMaps);

        Log.v(TAG, "SessionInfo.channels set.");
    }

    /**
     * Builds channels in the order received. The third constructor argument is null here and is
     * not filled in by this service.
     */
    private List<Channel> constructChannelsList(List<DataMap> dataMaps) {
        List<Channel> channels = new CopyOnWriteArrayList<>();

        for (DataMap dMap : dataMaps) {
            // Missing ids read as 0 and missing names as null.
            Channel channel = new Channel(dMap.getInt("channelId"),
                                            dMap.getString("channelName"),
                                                null);

            channels.add(channel);
        }

        return channels;
    }


    /**
     * Each EPG item holds one channel's program array under "epg", plus "channelId" and
     * "channelName", which become the Epg's identity.
     */
    private void parseAndStoreEpg(DataItem item) {
        // Get the data from DataMapItem
        DataMap dataMapChannel = DataMapItem.fromDataItem(item).getDataMap();

        // Get the list of data
        ArrayList<DataMap> dataMaps = dataMapChannel.getDataMapArrayList("epg");

        // Get the list of programs
        ArrayList<TvProgram> tvProgramList = getListOfPrograms(dataMaps);

        // Update the session info's EPG list with new EPGs
        updateEpgList(dataMapChannel, tvProgramList);
    }

    /**
     * Builds programs in the order received. Unlike current and next programs, no channel id or
     * categories are set on them here, because the channel is carried by the enclosing Epg.
     */
    private ArrayList<TvProgram> getListOfPrograms(ArrayList<DataMap> dataMaps) {
        ArrayList<TvProgram> tvProgramList = new ArrayList<>();

        for (DataMap dMap : dataMaps) {
            String programName = dMap.getString("programName");
            String programDescription = dMap.getString("description");
            String programId = dMap.getString("programId");
            String seriesId = dMap.getString("seriesId");
            String seriesEpisodeId = dMap.getString("seriesEpisodeId");
            String seriesSeasonId = dMap.getString("seriesSeasonId");
            String startDate = dMap.getString("startTime");
            String endDate = dMap.getString("endTime");

            // Construct a new instance
            TvProgram tvProgram = new TvProgram(startDate, endDate, programName,
                    programId, programDescription, seriesId,
                    seriesSeasonId, seriesEpisodeId);

            tvProgramList.add(tvProgram);
        }

        return tvProgramList;
    }

    /**
     * Each change replaces the Epg of the same channel, as SessionInfo.updateEpgList does.
     */
    private void updateEpgList(DataMap dataMapChannel, ArrayList<TvProgram> tvProgramList) {
        // Reads the channel id and name from the item's top-level map, next to the "epg" array.
        SessionInfo.updateEpgList(new Epg(tvProgramList, dataMapChannel.getInt("channelId"),
                dataMapChannel.getString("channelName")));
    }

    /**
     * Decodes one channel logo and stores it in SessionInfo.logoMap under the number taken from
     * the path, replacing any earlier logo for that id.
     */
    private void parseAndStoreImage(DataItem item) {
        // Get data from DataMapItem
        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);

        // Get the channelId used to determine which key the HashMap will use
        String temporaryPath = item.getUri().getPath().substring(7, item.getUri().getPath().length());
        // Example: "/image_3" minus its seven-character "/image_" prefix gives "3", so logoId is
        // 3. The asset is then looked up under the rebuilt key "/image_3".
        int logoId = Integer.parseInt(temporaryPath);

        // Retrieve the Asset, and convert to Bitmap
        Asset profileAsset = dataMapItem.getDataMap().getAsset("/image_"+ logoId);
        // May return null if the connection or the asset fails, and that null is then stored in
        // logoMap. A missing asset makes loadBitmapFromAsset throw an IllegalArgumentException
        // instead.
        Bitmap bitmap = loadBitmapFromAsset(profileAsset);

        // Store to SessionInfo
        SessionInfo.logoMap.put(logoId, bitmap);
    }

    /**
     * Blocks the calling thread, first for up to 5000 ms to connect and then until the asset's
     * file descriptor is ready. It returns null when the connection fails or the stream is
     * unavailable.
     */
    private Bitmap loadBitmapFromAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }

        // blockingConnect returns at once with success if the client is already connected.
        ConnectionResult result =
                mGoogleApiClient.blockingConnect(5000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
            return null;
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                mGoogleApiClient, asset).await().getInputStream();

        // The client is disconnected as soon as the stream is obtained, before decoding starts.
        mGoogleApiClient.disconnect();

        if (assetInputStream == null) {
            Log.w(TAG, "Requested an unknown Asset.");
            return null;
        }
        // decode the stream into a bitmap
        try {
            // BitmapFactory.decodeStream returns null if the bytes cannot be decoded. The finally
            // block closes the stream on both success and exception.
            return BitmapFactory.decodeStream(assetInputStream);
        } finally {
            try {
                assetInputStream.close();
            } catch (IOException e) {
                Log.w(TAG, "Could not close asset stream.");
            }
        }
    }

    /**
     * The three connection callbacks only log; none of them retries or changes state.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.v(TAG, "Wear Google API Client connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "Wear Google API Client connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(TAG, "Wear Google API Client connection failure");
    }
}
