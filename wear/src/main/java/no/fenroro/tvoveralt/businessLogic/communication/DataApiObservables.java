package no.fenroro.tvoveralt.businessLogic.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.Epg;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.TvProgram;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * DataApiObservables
 * <p>
 * Contains observables for reading data item cache from
 * data layer.
 */
public class DataApiObservables {
    private static final String TAG = "DataApiObs";

    /**
     * Sends a message with no payload on the given path to the nearby node, emitting "OK" when the
     * Message API reports success and signalling an error otherwise. No subscribeOn is applied
     * here, so both the node lookup and the send block the thread that subscribes.
     */
    public static Observable<String> sendMessage(GoogleApiClient googleApiClient, String path) {

        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    MessageApi.SendMessageResult sendMessageResult = Wearable.MessageApi.sendMessage(googleApiClient, nodeId, path, null).await();

                    if (sendMessageResult.getStatus().isSuccess()) {
                        Log.v(TAG, String.format("Sent path: %s, to nodeId: %s", path, nodeId));
                        subscriber.onNext("OK");
                    } else {
                        Log.e(TAG, "There has been a problem sending the path: " + path);
                        subscriber.onError(new Throwable("Failed"));
                    }
                    subscriber.onCompleted();
                }));
    }


    /**
     * Loads channel logo bitmaps into SessionInfo.logoMap, keyed by channel id, with one data item
     * query per channel in SessionInfo.channels. A failure for one channel is logged and skipped,
     * and true is emitted regardless, so the result does not say how many logos arrived. Work runs
     * on the io scheduler and the result is delivered on the main thread.
     */
    public static Observable<Object> getCachedChannelLogos(GoogleApiClient googleApiClient) {

        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    for (Channel c : SessionInfo.channels) {
                        int channelId = c.getChannelId();
                        Uri uri = new Uri.Builder()
                                .scheme("wear")
                                .authority(nodeId)
                                .path("/image_" + channelId).build();

                        DataItemBuffer itemBufferResultLogo = Wearable.DataApi.getDataItems(googleApiClient, uri).await();

                        if (itemBufferResultLogo.getStatus().isSuccess() && itemBufferResultLogo.getCount() > 0) {
                            for (DataItem item : itemBufferResultLogo) {
                                // Recovers the id from the item's own path by dropping the 7
                                // characters of "/image_", so "/image_42" yields "42". parseInt
                                // throws NumberFormatException if what remains is not a decimal
                                // integer.
                                String channelLogoIdString = item.getUri().getPath().substring(7, item.getUri().getPath().length());
                                int channelLogoId = Integer.parseInt(channelLogoIdString);

                                DataMapItem dataMapItem = DataMapItem.fromDataItem(item);

                                DataMap dataMap = dataMapItem.getDataMap();

                                // The asset is stored under a key equal to the path, e.g.
                                // "/image_42"; an item without that key is skipped.
                                Asset asset = dataMap.getAsset("/image_" + channelLogoId);
                                if (asset != null) {
                                    DataApi.GetFdForAssetResult assetRes = Wearable.DataApi.getFdForAsset(googleApiClient, asset).await();

                                    if (assetRes.getStatus().isSuccess()) {
                                        InputStream assetInputStream = assetRes.getInputStream();
                                        if (assetInputStream != null) {
                                            // decodeStream returns null when the stream is not a
                                            // decodable image, and that null is stored in the map
                                            // as it is.
                                            Bitmap bitmapFromStream = BitmapFactory.decodeStream(assetInputStream);
                                            SessionInfo.logoMap.put(channelLogoId, bitmapFromStream);
                                        }
                                    } else {
                                        Log.v(TAG, "Get file descriptor for asset failed.");
                                    }

                                    // Released whether or not the descriptor request succeeded,
                                    // after the stream from it has been decoded.
                                    assetRes.release();
                                }

                            }
                        } else {
                            Log.v(TAG, "Retrieval of logo data items failed.");
                        }

                        // Released on both branches, only after every item in the buffer has been
                        // processed.
                        itemBufferResultLogo.release();
                    }

                    // Reached after the loop over all channels, even when every lookup failed or
                    // the channel list was empty.
                    subscriber.onNext(true);
                    subscriber.onCompleted();

                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads each channel's programme guide from /epg_<channelId> and hands it to
     * SessionInfo.updateEpgList as an Epg. Only the first data item at each path is read, and a
     * channel with no item is skipped without a log entry. No schedulers are applied, so the
     * blocking calls run on the subscribing thread and the result is delivered there too.
     */
    public static Observable<Object> getCachedEpgs(GoogleApiClient googleApiClient) {

        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    for (Channel c : SessionInfo.channels) {
                        Uri uri = new Uri.Builder()
                                .scheme("wear")
                                .authority(nodeId)
                                .path("/epg_" + c.getChannelId()).build();

                        DataItemBuffer epgDataItems = Wearable.DataApi.getDataItems(googleApiClient, uri).await();

                        if (epgDataItems.getStatus().isSuccess() && epgDataItems.getCount() > 0) {

                            DataMapItem dataMapItem = DataMapItem.fromDataItem(epgDataItems.get(0));
                            DataMap dataMap = dataMapItem.getDataMap();

                            // The "epg" entry holds one DataMap per programme;
                            // getTvProgramArrayList turns them into TvProgram objects in the same
                            // order.
                            ArrayList<DataMap> programList = dataMap.getDataMapArrayList("epg");
                            ArrayList<TvProgram> tvProgramList = getTvProgramArrayList(programList);
                            // Channel id and name come from the data item itself, not from the
                            // Channel being iterated.
                            int tvProgramChannelId = dataMap.getInt("channelId");
                            String tvProgramChannelName = dataMap.getString("channelName");
                            SessionInfo.updateEpgList(new Epg(tvProgramList, tvProgramChannelId, tvProgramChannelName));
                        }
                        epgDataItems.release();
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }));
    }


    /**
     * Deletes the cached list of online set-top boxes at /wear/stb/all_online_stb on the nearby
     * node. The outcome is only logged; true is emitted whether the deletion succeeded or not.
     */
    public static Observable<Object> deleteCachedStbList(GoogleApiClient googleApiClient) {
        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    Uri stbUri = new Uri.Builder()
                            .scheme("wear")
                            .authority(nodeId)
                            .path("/wear/stb/all_online_stb")
                            .build();

                    DataApi.DeleteDataItemsResult dataItemResult = Wearable.DataApi.deleteDataItems(googleApiClient, stbUri).await();
                    if (dataItemResult.getStatus().isSuccess()) {
                        Log.v(TAG, "Deletion of STBs succeeded!");
                    } else {
                        Log.v(TAG, "Deletion of STBs failed.");
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Rebuilds SessionInfo.channels from the single /channels data item; the per-channel loaders
     * in this class iterate that list, so this has to complete before them. On a failed or empty
     * lookup the existing list is kept and true is still emitted.
     */
    public static Observable<Object> getCachedChannelList(GoogleApiClient googleApiClient) {
        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    Uri uri = new Uri.Builder()
                            .scheme("wear")
                            .authority(nodeId)
                            .path("/channels").build();

                    DataItemBuffer channelDataItems = Wearable.DataApi.getDataItems(googleApiClient, uri).await();

                    if (channelDataItems.getStatus().isSuccess() && channelDataItems.getCount() > 0) {

                        DataItem channelListDataItem = channelDataItems.get(0);
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(channelListDataItem);

                        // The channel array is stored under the key "/channels", the same string
                        // as the item path; each entry supplies channelId and channelName.
                        ArrayList<DataMap> dataMapArrayList = dataMapItem.getDataMap().getDataMapArrayList("/channels");
                        // A CopyOnWriteArrayList can be iterated while another thread modifies it
                        // without a ConcurrentModificationException.
                        List<Channel> channels = new CopyOnWriteArrayList<>();

                        for (DataMap dataMap : dataMapArrayList) {
                            // Only id and name come from the data item; the third constructor
                            // argument is passed as null.
                            Channel channel = new Channel(
                                    dataMap.getInt("channelId"),
                                    dataMap.getString("channelName"),
                                    null);
                            channels.add(channel);
                            Log.v(TAG, "Channel " + dataMap.getString("channelName"));
                        }

                        // The field is replaced only after the new list is complete, so it is
                        // never filled in place while other loaders iterate it.
                        SessionInfo.channels = channels;

                    } else {
                        Log.e(TAG, "Failure retrieving channel info");
                    }
                    channelDataItems.release();
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // utility
    private static ArrayList<TvProgram> getTvProgramArrayList(ArrayList<DataMap> epgDataMapList) {

        // Converts each programme DataMap into a TvProgram, keeping input order; an empty input
        // list gives an empty result.
        ArrayList<TvProgram> tvProgramArrayList = new ArrayList<>();

        for (DataMap dataMap : epgDataMapList) {
            String programName = dataMap.getString("programName");
            String programDescription = dataMap.getString("description");
            String programId = dataMap.getString("programId");
            String seriesId = dataMap.getString("seriesId");
            String episodeId = dataMap.getString("seriesEpisodeId");
            String seasonId = dataMap.getString("seriesSeasonId");
            String startTime = dataMap.getString("startTime");
            String endTime = dataMap.getString("endTime");

            // The constructor takes season before episode, the reverse of the order in which those
            // keys are read above.
            TvProgram tvProgram = new TvProgram(startTime, endTime, programName, programId, programDescription, seriesId, seasonId, episodeId);
            // The channel id is not a constructor argument, so it is set afterwards from the same
            // map.
            int channelId = dataMap.getInt("channelId");
            tvProgram.setChannelId(channelId);
            tvProgramArrayList.add(tvProgram);
        }

        return tvProgramArrayList;

    }

    /**
     * Deletes the /channels data item on the nearby node; the outcome is only logged and true is
     * emitted either way. Runs on the io scheduler and delivers on the main thread.
     */
    public static Observable<Object> deleteCachedChannelList(GoogleApiClient googleApiClient) {

        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    Uri channelListUri = new Uri.Builder()
                            .scheme("wear")
                            .authority(nodeId)
                            .path("/channels")
                            .build();

                    DataApi.DeleteDataItemsResult dataItemResult = Wearable.DataApi.deleteDataItems(googleApiClient, channelListUri).await();
                    if (dataItemResult.getStatus().isSuccess()) {
                        Log.v(TAG, "Deleted the cached channel list");

                    } else {
                        Log.v(TAG, "Failed to delete the cached channel list");
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For each channel in SessionInfo.channels, reads one item for the current programme and one
     * for the next, storing them in SessionInfo.currentPrograms and SessionInfo.nextPrograms. Both
     * maps are keyed by the channelId inside each item, not by the iterated Channel. A failure for
     * either half or for one channel is logged and the loop goes on; true is emitted at the end
     * regardless.
     */
    public static Observable<Object> getCachedCurrentAndNextPrograms(GoogleApiClient googleApiClient) {

        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    for (Channel c : SessionInfo.channels) {
                        // get current program and store in CURRENT map
                        Uri currentProgramUri = new Uri.Builder()
                                .scheme("wear")
                                .authority(nodeId)
                                .path("/current_program_" + c.getChannelId())
                                .build();

                        DataItemBuffer currentDataItem = Wearable.DataApi.getDataItems(googleApiClient, currentProgramUri).await();

                        if (currentDataItem.getStatus().isSuccess() && currentDataItem.getCount() > 0) {
                            DataMapItem dataMapItem = DataMapItem.fromDataItem(currentDataItem.get(0));
                            DataMap dataMap = dataMapItem.getDataMap();
                            String programName = dataMap.getString("programName");
                            String programDescription = dataMap.getString("description");
                            String programId = dataMap.getString("programId");
                            String seriesId = dataMap.getString("seriesId");
                            String episodeId = dataMap.getString("seriesEpisodeId");
                            String seasonId = dataMap.getString("seriesSeasonId");
                            String startTime = dataMap.getString("startTime");
                            String endTime = dataMap.getString("endTime");
                            int channelId = dataMap.getInt("channelId");
                            TvProgram tvProgram = new TvProgram(startTime, endTime, programName, programId, programDescription, seriesId, seasonId, episodeId);
                            tvProgram.setChannelId(channelId);
                            Log.v(TAG, "SHOW: " + tvProgram.toString());
                            // Overwrites any earlier entry for this channel; when the item is
                            // missing, the previous entry stays in place.
                            SessionInfo.currentPrograms.put(channelId, tvProgram);
                        } else {
                            Log.e(TAG, String.format("Retrieving the current program for %s failed.", c.getChannelName()));
                        }
                        currentDataItem.release();

                        // get next program and store in NEXT map
                        Uri nextProgramUri = new Uri.Builder()
                                .scheme("wear")
                                .authority(nodeId)
                                .path("/next_program" + c.getChannelId())
                                .build();

                        // This path is /next_program followed directly by the channel id, e.g.
                        // /next_program42.
                        DataItemBuffer nextDataItem = Wearable.DataApi.getDataItems(googleApiClient, nextProgramUri).await();

                        if (nextDataItem.getStatus().isSuccess() && nextDataItem.getCount() > 0) {
                            DataMapItem dataMapItem = DataMapItem.fromDataItem(nextDataItem.get(0));
                            DataMap dataMap = dataMapItem.getDataMap();
                            String programName = dataMap.getString("programName");
                            String programDescription = dataMap.getString("description");
                            String programId = dataMap.getString("programId");
                            String seriesId = dataMap.getString("seriesId");
                            String episodeId = dataMap.getString("seriesEpisodeId");
                            String seasonId = dataMap.getString("seriesSeasonId");
                            String startTime = dataMap.getString("startTime");
                            String endTime = dataMap.getString("endTime");
                            int channelId = dataMap.getInt("channelId");
                            TvProgram tvProgram = new TvProgram(startTime, endTime, programName, programId, programDescription, seriesId, seasonId, episodeId);
                            tvProgram.setChannelId(channelId);
                            Log.v(TAG, "NEXT SHOW: " + tvProgram.toString());
                            // Same overwrite rule as the current programme map: a missing item
                            // leaves the old next programme in place.
                            SessionInfo.nextPrograms.put(channelId, tvProgram);
                        } else {
                            Log.v(TAG, String.format("Retrieving the next program for %s failed.", c.getChannelName()));
                        }
                        nextDataItem.release();
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Picks the node to talk to: waits for the connected node list, emits the id of the first node
     * that reports isNearby and completes, so each caller's flatMap runs its work at most once. If
     * no connected node is nearby, including when none is connected, it signals an error, which
     * flatMap passes on to the caller's subscriber without the caller's own work running.
     */
    private static Observable<String> getRemoteNodeId(GoogleApiClient googleApiClient) {
        return Observable.create(subscriber -> {
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
            for (Node node : nodes.getNodes()) {
                if (node.isNearby()) {
                    subscriber.onNext(node.getId());
                    subscriber.onCompleted();
                    return;
                }
            }
            subscriber.onError(new Throwable("Could not find any nodes."));
        });
    }

    /**
     * Deletes the items under /wear/stb/all_events/, with the trailing slash, on the nearby node;
     * the outcome is only logged and true is emitted either way.
     */
    public static Observable<Object> deleteStbRuleEvents(GoogleApiClient googleApiClient) {
        return getRemoteNodeId(googleApiClient)
                .flatMap(nodeId -> Observable.create(subscriber -> {
                    Uri stbUri = new Uri.Builder()
                            .scheme("wear")
                            .authority(nodeId)
                            .path("/wear/stb/all_events/")
                            .build();

                    DataApi.DeleteDataItemsResult dataItemResult = Wearable.DataApi.deleteDataItems(googleApiClient, stbUri).await();
                    if (dataItemResult.getStatus().isSuccess()) {
                        Log.v(TAG, "Deleted the rules-events");
                    } else {
                        Log.v(TAG, "Failed to delete the rules-events");
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
