// Stand-in for Google Play services com.google.android.gms.cast.MediaInfo: describes the media a
// Cast device is asked to load.
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaInfo {

    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            if (contentId == null || contentId.isEmpty()) {
                throw new IllegalArgumentException("Content ID cannot be empty");
            }
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            info.customData = customData;
            return this;
        }

        /**
         * This stub checks nothing when building; Google Play services' Builder.build throws
         * IllegalArgumentException when a required field, such as the content type or a valid
         * stream type, is missing.
         */
        public MediaInfo build() {
            MediaInfo built = new MediaInfo(info.contentId);
            built.streamType = info.streamType;
            built.contentType = info.contentType;
            built.metadata = info.metadata;
            built.customData = info.customData;
            return built;
        }
    }

    private final String contentId;
    private int streamType = STREAM_TYPE_INVALID;
    private String contentType;
    private MediaMetadata metadata;
    private JSONObject customData;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    /** The custom data object itself (changes to it are seen by every holder of this MediaInfo). */
    public JSONObject getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        return "MediaInfo{" + contentId + ", streamType=" + streamType + ", customData=" + customData + "}";
    }
}
