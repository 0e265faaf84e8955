// Part of the Google Play services Wearable API stand-in (no real counterpart): the in-process data
// layer behind Wearable.DataApi/MessageApi/NodeApi. It holds the data items of this device (node
// "local-node") and of the paired device, the paired node while it is connected, and the messages
// this app sent. What the paired device does is driven through PairedDevice.
package com.google.android.gms.wearable;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

final class DataLayer implements DataApi, MessageApi, NodeApi {

    static final DataLayer INSTANCE = new DataLayer();

    static final String LOCAL_NODE_ID = "local-node";
    static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";
    private static final long DELIVERY_TIMEOUT_SECONDS = 30;

    private final Map<String, StoredItem> items = new LinkedHashMap<>();
    private final List<PairedDevice.Message> sentMessages = new ArrayList<>();
    private NodeImpl pairedNode;
    private String pairedNodeId = PairedDevice.DEFAULT_NODE_ID;
    private PairedDevice.Listener listener;
    private int nextRequestId = 1;
    private Class<? extends WearableListenerService> listenerServiceClass;
    private final Map<String, WearableListenerService> services = new LinkedHashMap<>();
    private Context servicesContext;
    private Context lastClientContext;
    private ExecutorService worker;

    private DataLayer() {
    }

    // ---- the APIs the app calls ----

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (!serves(client)) {
            return new PendingResult<>(new ItemResult(notConnected(), null));
        }
        String path = request.getUri().getPath();
        StoredItem item = new StoredItem(LOCAL_NODE_ID, path, request.dataMap.copy());
        PairedDevice.Listener l;
        synchronized (this) {
            items.put(key(LOCAL_NODE_ID, path), item);
            notifyAll();
            l = pairedNode != null ? listener : null;
        }
        if (l != null) {
            l.onDataChanged(path, item.dataMap.copy());
        }
        // The item is already stored, and the paired side already notified, when this returns, so
        // the result is ready at once; in Play services the put completes asynchronously and await
        // blocks until it does.
        return new PendingResult<>(new ItemResult(new Status(Status.SUCCESS), item.copy()));
    }

    @Override
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        if (!serves(client)) {
            return new PendingResult<>(new DataItemBuffer(notConnected(), Collections.<DataItem>emptyList()));
        }
        List<StoredItem> found = new ArrayList<>();
        synchronized (this) {
            for (StoredItem item : items.values()) {
                if (matches(item, uri)) {
                    // Each match is handed out as its own copy, which stays usable after the
                    // buffer is released; Play services items are valid only until release unless
                    // frozen.
                    found.add(item.copy());
                }
            }
        }
        return new PendingResult<>(new DataItemBuffer(new Status(Status.SUCCESS), found));
    }

    @Override
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        if (!serves(client)) {
            return new PendingResult<>(new DeleteResult(notConnected(), 0));
        }
        List<String> deletedPaths = new ArrayList<>();
        PairedDevice.Listener l;
        synchronized (this) {
            for (Iterator<StoredItem> it = items.values().iterator(); it.hasNext(); ) {
                StoredItem item = it.next();
                if (matches(item, uri)) {
                    it.remove();
                    deletedPaths.add(item.path);
                }
            }
            notifyAll();
            l = pairedNode != null ? listener : null;
        }
        if (l != null) {
            for (String path : deletedPaths) {
                l.onDataChanged(path, null);
            }
        }
        return new PendingResult<>(new DeleteResult(new Status(Status.SUCCESS), deletedPaths.size()));
    }

    @Override
    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        if (!serves(client)) {
            return new PendingResult<>(new FdResult(notConnected(), null));
        }
        if (asset == null) {
            return new PendingResult<>(new FdResult(new Status(Status.ERROR, "no asset"), null));
        }
        return new PendingResult<>(new FdResult(new Status(Status.SUCCESS), new ByteArrayInputStream(asset.bytes())));
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        if (!serves(client)) {
            return new PendingResult<>(new MessageResult(notConnected(), -1));
        }
        PairedDevice.Message message;
        PairedDevice.Listener l;
        synchronized (this) {
            if (pairedNode == null || !pairedNode.id.equals(nodeId)) {
                return new PendingResult<>(new MessageResult(
                        new Status(Status.TARGET_NODE_NOT_CONNECTED, "node not connected: " + nodeId), -1));
            }
            message = new PairedDevice.Message(nodeId, path, data == null ? null : data.clone(), nextRequestId++);
            sentMessages.add(message);
            notifyAll();
            l = listener;
        }
        if (l != null) {
            l.onMessage(path, message.getData());
        }
        return new PendingResult<>(new MessageResult(new Status(Status.SUCCESS), message.getRequestId()));
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        if (!serves(client)) {
            return new PendingResult<>(new NodesResult(notConnected(), Collections.<Node>emptyList()));
        }
        // Lists at most the single paired node, while Play services reports every connected node,
        // so several connected devices cannot be shown here.
        List<Node> nodes = new ArrayList<>();
        synchronized (this) {
            if (pairedNode != null) {
                nodes.add(pairedNode);
            }
        }
        return new PendingResult<>(new NodesResult(new Status(Status.SUCCESS), nodes));
    }

    private boolean serves(GoogleApiClient client) {
        if (client == null) {
            return false;
        }
        synchronized (this) {
            if (client.getContext() != null) {
                lastClientContext = client.getContext();
            }
        }
        return client.canServeCalls();
    }

    private static Status notConnected() {
        return new Status(Status.API_NOT_CONNECTED, "GoogleApiClient is not connected");
    }

    private static boolean matches(StoredItem item, Uri uri) {
        String host = uri.getAuthority();
        boolean anyNode = host == null || host.isEmpty() || "*".equals(host);
        return item.path.equals(uri.getPath()) && (anyNode || item.nodeId.equals(host));
    }

    private static String key(String nodeId, String path) {
        return nodeId + '\n' + path;
    }

    // ---- what the paired device does (called through PairedDevice) ----

    void connect(String nodeId, String displayName, boolean nearby) {
        NodeImpl node = new NodeImpl(nodeId, displayName, nearby);
        synchronized (this) {
            pairedNode = node;
            pairedNodeId = nodeId;
        }
        deliverPeerChange(svc -> svc.onPeerConnected(node));
    }

    void disconnect() {
        NodeImpl node;
        synchronized (this) {
            node = pairedNode;
            pairedNode = null;
        }
        if (node != null) {
            deliverPeerChange(svc -> svc.onPeerDisconnected(node));
        }
    }

    synchronized boolean isConnected() {
        return pairedNode != null;
    }

    synchronized String pairedNodeId() {
        return pairedNodeId;
    }

    void messageFromPaired(String path, byte[] data) {
        MessageEventImpl event;
        synchronized (this) {
            if (pairedNode == null) {
                throw new IllegalStateException("No paired node is connected: call PairedDevice.connect() first");
            }
            event = new MessageEventImpl(nextRequestId++, path, data == null ? null : data.clone(), pairedNode.id);
        }
        deliver(ACTION_MESSAGE_RECEIVED, itemUri(event.sourceNodeId, path), svc -> svc.onMessageReceived(event));
    }

    void putFromPaired(String path, DataMap dataMap) {
        PutDataMapRequest.create(path); // checks the path like a real put
        StoredItem item;
        synchronized (this) {
            item = new StoredItem(pairedNodeId, path, dataMap.copy());
            items.put(key(pairedNodeId, path), item);
        }
        DataEventImpl event = new DataEventImpl(DataEvent.TYPE_CHANGED, item);
        deliver(ACTION_DATA_CHANGED, item.uri, svc -> svc.onDataChanged(new DataEventBuffer(
                Collections.<DataEvent>singletonList(event.copy()))));
    }

    boolean deleteFromPaired(String path) {
        StoredItem item;
        synchronized (this) {
            item = items.remove(key(pairedNodeId, path));
        }
        if (item == null) {
            return false;
        }
        DataEventImpl event = new DataEventImpl(DataEvent.TYPE_DELETED, new StoredItem(item.nodeId, path, new DataMap()));
        deliver(ACTION_DATA_CHANGED, item.uri, svc -> svc.onDataChanged(new DataEventBuffer(
                Collections.<DataEvent>singletonList(event.copy()))));
        return true;
    }

    synchronized List<PairedDevice.Message> messages() {
        return new ArrayList<>(sentMessages);
    }

    synchronized void clearMessages() {
        sentMessages.clear();
    }

    synchronized PairedDevice.Message awaitMessage(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (PairedDevice.Message m : sentMessages) {
                if (m.getPath().equals(path)) {
                    return m;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    synchronized DataMap localDataMap(String path) {
        StoredItem item = items.get(key(LOCAL_NODE_ID, path));
        return item == null ? null : item.dataMap.copy();
    }

    synchronized List<String> localPaths() {
        List<String> paths = new ArrayList<>();
        for (StoredItem item : items.values()) {
            if (item.nodeId.equals(LOCAL_NODE_ID)) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    synchronized DataMap awaitLocalDataMap(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            StoredItem item = items.get(key(LOCAL_NODE_ID, path));
            if (item != null) {
                return item.dataMap.copy();
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    synchronized void setListener(PairedDevice.Listener l) {
        listener = l;
    }

    synchronized void setListenerServiceClass(Class<? extends WearableListenerService> cls) {
        listenerServiceClass = cls;
    }

    void reset() {
        List<WearableListenerService> old;
        synchronized (this) {
            items.clear();
            sentMessages.clear();
            pairedNode = null;
            pairedNodeId = PairedDevice.DEFAULT_NODE_ID;
            listener = null;
            listenerServiceClass = null;
            old = new ArrayList<>(services.values());
            services.clear();
            servicesContext = null;
            lastClientContext = null;
        }
        for (WearableListenerService svc : old) {
            svc.onDestroy();
        }
    }

    // ---- delivery to the app's WearableListenerService ----

    private void deliverPeerChange(Consumer<WearableListenerService> call) {
        deliver(WearableListenerService.BIND_LISTENER_INTENT_ACTION, null, call);
    }

    /**
     * Finds (and on first use creates, on the calling thread) the app's listener services for the
     * event, then runs the callback on the listener worker thread and waits for it to return.
     */
    private void deliver(String action, Uri data, Consumer<WearableListenerService> call) {
        List<WearableListenerService> targets = listenerServices(action, data);
        if (targets.isEmpty()) {
            return;
        }
        Future<?> done = worker().submit(() -> {
            for (WearableListenerService svc : targets) {
                call.accept(svc);
            }
        });
        try {
            done.get(DELIVERY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (TimeoutException e) {
            throw new IllegalStateException("The listener service did not return within " + DELIVERY_TIMEOUT_SECONDS + " s");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private synchronized ExecutorService worker() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "WearableListenerService");
                t.setDaemon(true);
                return t;
            });
        }
        return worker;
    }

    private List<WearableListenerService> listenerServices(String action, Uri data) {
        Context context = appContext();
        List<String> names = new ArrayList<>();
        Class<? extends WearableListenerService> explicit;
        synchronized (this) {
            explicit = listenerServiceClass;
            if (servicesContext != context) {
                services.clear(); // a new application (e.g. the next test): its own service instances
                servicesContext = context;
            }
            if (data == null) {
                names.addAll(services.keySet()); // peer changes also reach services already running
            }
        }
        if (explicit != null) {
            names.clear();
            names.add(explicit.getName());
        } else {
            PackageManager pm = context.getPackageManager();
            Intent[] queries = data == null
                    ? new Intent[]{new Intent(action)}
                    : new Intent[]{new Intent(action, data), new Intent(action),
                            new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION)};
            for (Intent query : queries) {
                query.setPackage(context.getPackageName());
                List<ResolveInfo> found = pm.queryIntentServices(query, 0);
                if (found == null) {
                    continue;
                }
                for (ResolveInfo ri : found) {
                    if (ri.serviceInfo != null && !names.contains(ri.serviceInfo.name)) {
                        names.add(ri.serviceInfo.name);
                    }
                }
            }
        }
        List<WearableListenerService> result = new ArrayList<>();
        for (String name : names) {
            WearableListenerService svc = service(context, name);
            if (svc != null) {
                result.add(svc);
            }
        }
        return result;
    }

    private WearableListenerService service(Context context, String className) {
        synchronized (this) {
            WearableListenerService svc = services.get(className);
            if (svc != null) {
                return svc;
            }
        }
        WearableListenerService svc;
        try {
            Class<?> cls = Class.forName(className, true, context.getClassLoader());
            if (!WearableListenerService.class.isAssignableFrom(cls)) {
                return null;
            }
            svc = (WearableListenerService) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create listener service " + className, e);
        }
        svc.attachToContext(context);
        svc.onCreate();
        synchronized (this) {
            services.put(className, svc);
        }
        return svc;
    }

    private Context appContext() {
        Context context = null;
        try {
            context = ActivityThread.currentApplication();
        } catch (Throwable ignored) {
            // not running inside an Android process
        }
        if (context == null) {
            synchronized (this) {
                context = lastClientContext == null ? null : lastClientContext.getApplicationContext();
            }
        }
        if (context == null) {
            throw new IllegalStateException("No application to deliver to");
        }
        return context;
    }

    static Uri itemUri(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
    }

    // ---- value classes ----

    static final class StoredItem implements DataItem {
        final String nodeId;
        final String path;
        final Uri uri;
        final DataMap dataMap;

        StoredItem(String nodeId, String path, DataMap dataMap) {
            this.nodeId = nodeId;
            this.path = path;
            this.uri = itemUri(nodeId, path);
            this.dataMap = dataMap;
        }

        StoredItem copy() {
            return new StoredItem(nodeId, path, dataMap.copy());
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "DataItem{" + uri + ", " + dataMap + "}";
        }
    }

    private static final class NodeImpl implements Node {
        final String id;
        final String displayName;
        final boolean nearby;

        NodeImpl(String id, String displayName, boolean nearby) {
            this.id = id;
            this.displayName = displayName;
            this.nearby = nearby;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isNearby() {
            return nearby;
        }

        @Override
        public String toString() {
            return "Node{" + id + ", " + displayName + ", nearby=" + nearby + "}";
        }
    }

    private static final class DataEventImpl implements DataEvent {
        final int type;
        final StoredItem item;

        DataEventImpl(int type, StoredItem item) {
            this.type = type;
            this.item = item;
        }

        DataEventImpl copy() {
            return new DataEventImpl(type, item.copy());
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }
    }

    private static final class MessageEventImpl implements MessageEvent {
        final int requestId;
        final String path;
        final byte[] data;
        final String sourceNodeId;

        MessageEventImpl(int requestId, String path, byte[] data, String sourceNodeId) {
            this.requestId = requestId;
            this.path = path;
            this.data = data;
            this.sourceNodeId = sourceNodeId;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }
    }

    private static final class ItemResult implements DataItemResult {
        private final Status status;
        private final DataItem item;

        ItemResult(Status status, DataItem item) {
            this.status = status;
            this.item = item;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }
    }

    private static final class DeleteResult implements DeleteDataItemsResult {
        private final Status status;
        private final int deleted;

        DeleteResult(Status status, int deleted) {
            this.status = status;
            this.deleted = deleted;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public int getNumDeleted() {
            return deleted;
        }
    }

    private static final class FdResult implements GetFdForAssetResult {
        private final Status status;
        private final InputStream stream;

        FdResult(Status status, InputStream stream) {
            this.status = status;
            this.stream = stream;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public InputStream getInputStream() {
            return stream;
        }

        /**
         * Empty in this stub; in Play services release closes the asset's file descriptor.
         */
        @Override
        public void release() {
        }
    }

    private static final class MessageResult implements SendMessageResult {
        private final Status status;
        private final int requestId;

        MessageResult(Status status, int requestId) {
            this.status = status;
            this.requestId = requestId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }
    }

    private static final class NodesResult implements GetConnectedNodesResult {
        private final Status status;
        private final List<Node> nodes;

        NodesResult(Status status, List<Node> nodes) {
            this.status = status;
            this.nodes = nodes;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public List<Node> getNodes() {
            return nodes;
        }
    }
}
