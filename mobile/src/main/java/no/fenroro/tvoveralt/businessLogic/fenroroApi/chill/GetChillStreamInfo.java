/*
 * Holds the stream info response and derives playback details from it. The stream lookups scan the
 * streams list and return the first entry whose platform is "web" or "web-dash". The dash and type
 * getters fall back to 0 or null when no such stream exists. The callback interval and access
 * token are read only when mustUseCallback is true; otherwise they are 0 and null.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import java.util.ArrayList;

public class GetChillStreamInfo {
    protected String status;
    protected String message;
    protected Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every getter that goes through getData needs data to be present; only status and message can
     * be read without it.
     */
    public Integer getStreamId() {
        return getData().streamId;
    }

    public String getName() {
        return getData().name;
    }

    public boolean isRightsRequired() {
        return getData().rightsRequired;
    }

    public int getDashStreamPointerId() {
        return getWebDashStream() != null ? getWebDashStream().pointerId : 0;
    }

    public String getDashStreamUrl() {
        return getWebDashStream() != null ? getWebDashStream().url : null;
    }

    public String getStreamType() {
        return (getWebStream() != null ? getWebStream().type : null);
    }

    public Stream getWebStream() {
        return getData().getWebStream();
    }

    public Stream getWebDashStream() {
        return getData().getWebDashStream();
    }

    public boolean mustUseCallback() {
        // Both checks are needed: a missing contentAccessData block counts as no callback, which
        // makes the interval 0 and the token null.
        return ( getData().contentAccessData != null && getData().contentAccessData.mustUseCallback );
    }

    public int getCallbackIntervalInSec() {
        return (mustUseCallback() ? getData().contentAccessData.callbackInterval : 0);
    }

    public String getAccessToken() {
        return (mustUseCallback() ? getData().contentAccessData.accessToken : null);
    }

    private class Data {
        protected int streamId;
        protected String name;
        protected boolean rightsRequired;
        protected ArrayList<Stream> streams;
        protected ContentAccessData contentAccessData;

        public Stream getWebStream() {
            for (Stream stream : streams) {
                // equals is called on platform, so every stream needs a platform and streams
                // itself must be non-null.
                if (stream.platform.equals("web")) {
                    return stream;
                }
            }
            return null;
        }

        public Stream getWebDashStream() {
            for (Stream stream : streams) {
                if (stream.platform.equals("web-dash")) {
                    return stream;
                }
            }
            return null;
        }
    }

    private class Stream {
        protected String platform;
        protected String url;
        protected String type;
        protected int pointerId;
    }

    private class ContentAccessData {
        protected boolean mustUseCallback;
        protected int callbackInterval;
        protected String accessToken;
    }
}
