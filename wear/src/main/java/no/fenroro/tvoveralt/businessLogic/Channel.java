/*
 * Holds a channel's numeric id and display name, set only in the constructor and read through
 * getters; SessionInfo.getTvChannel looks channels up by this id.
 */
package no.fenroro.tvoveralt.businessLogic;

import android.graphics.Bitmap;

public class Channel {
    private int channelId;
    private String channelName;

    public Channel(int channelId, String channelName, Bitmap icon_80x80) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

}
