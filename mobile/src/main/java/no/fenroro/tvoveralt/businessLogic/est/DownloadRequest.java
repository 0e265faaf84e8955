/*
 * Describes one queued download: its source URI, the file it writes to, its priority and the flags
 * that DownloadManager and queue consumers read and set. Identity and location are final, while
 * priority, progress counters and the cancelled, deleted and completed flags are public and
 * changed in place. Builder fills defaults so only id, URI and file are required.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import android.net.Uri;

import java.io.File;

public class DownloadRequest {
    public final Uri uri;
    public final File file;
    public String assetName;
    public final int requestId;
    public PRIORITY priority;
    /**
     * Set by DownloadManager: cancelling leaves the request queued, deleting also removes it from
     * the queue.
     */
    public boolean isCancelled;
    public boolean isDeleted;
    public boolean isCompleted;
    public long contentLength;
    public long byteRange;

    public int totalSegments;
    public int downloadedSegments;

    public String pointerId;
    public String videoType;

    /**
     * Each level carries a number from 1 for LOW_PRIORITY up to 4 for URGENT, exposed through
     * getValue.
     */
    public enum PRIORITY {
        LOW_PRIORITY(1),
        NORMAL(2),
        HIGH_PRIORITY(3),
        URGENT(4);

        int value = -1;

        PRIORITY(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * isCancelled, isDeleted, isCompleted, totalSegments and downloadedSegments are not set here
     * and start at false and 0.
     */
    public DownloadRequest(int requestId, Uri uri, File file, String assetName, PRIORITY priority, long contentLength, long byteRange, String pointerId, String videoType) {
        this.priority = PRIORITY.NORMAL;
        this.requestId = requestId;
        this.uri = uri;
        this.file = file;
        this.assetName = assetName;
        this.priority = priority;
        this.contentLength = contentLength;
        this.byteRange = byteRange;
        this.pointerId = pointerId;
        this.videoType = videoType;
    }

    // java version of named optional arguments
    public static class Builder {
        private final int requestId;
        private final Uri uri;
        private final File file;

        private String assetName;
        private PRIORITY priority;
        private boolean isCompleted;
        private boolean isCancelled;
        private long contentLength;
        private long byteRange;
        private String pointerId;
        private String videoType;

        /**
         * Defaults are an empty asset name, NORMAL priority, zero content length and byte range,
         * and null pointerId and videoType until set. No setter exists for priority or
         * contentLength, so built requests get NORMAL and 0.
         */
        public Builder(int requestId, Uri uri, File file) {
            assetName = "";
            priority = PRIORITY.NORMAL;
            isCompleted = false;
            isCancelled = false;
            contentLength = 0;
            byteRange = 0;
            this.requestId = requestId;
            this.uri = uri;
            this.file = file;
        }

        public Builder setAssetName(String assetName) {
            this.assetName = assetName;
            return this;
        }

        public Builder setByteRange(long byteRange) {
            this.byteRange = byteRange;
            return this;
        }

        public Builder setPointerId(String pointerId) {
            this.pointerId = pointerId;
            return this;
        }

        public Builder setVideoType(String videoType) {
            this.videoType = videoType;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * yield several requests sharing the same id, URI and file.
         */
        public DownloadRequest create() {
            return new DownloadRequest(requestId, uri, file, assetName, priority,
                    contentLength, byteRange, pointerId, videoType);
        }
    }
}
