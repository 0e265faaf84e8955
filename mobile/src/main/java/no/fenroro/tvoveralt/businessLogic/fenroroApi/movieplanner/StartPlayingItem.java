/*
 * Gson target for the start-playing response. The nested PlayItemResponse says whether playback is
 * allowed and, if not, why, with a message and an optional numeric code. It also holds the item
 * session id, whether callbacks are required and at what interval, and a client list.
 * isAllowedToPlay reads straight through to that nested object, and each toString prints the
 * fields of its own object.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * DAO class for the response from a StartPlayingItem
 *
 * @see StartPlayingItemSynchRequest
 */
public class StartPlayingItem extends FenroroBaseGson
{
    @SerializedName("playItemResponse")
    public PlayItemResponse playItemResponse;

    /**
     * Reads the nested object directly, so a response must include "playItemResponse" before this
     * is called.
     */
    public boolean isAllowedToPlay()
    {
        return playItemResponse.isAllowedToPlay;
    }

    @Override
    public String toString()
    {
        return "StartPlayingItem{" +
               "playItemResponse=" + playItemResponse +
               '}';
    }

    public static class PlayItemResponse
    {
        @SerializedName("itemSessionId")
        public String               itemSessionId;
        @SerializedName("isAllowedToPlay")
        public boolean              isAllowedToPlay;
        @SerializedName("notAllowedReason")
        public String  notAllowedReason;
        /**
         * A boxed Integer, so an absent code stays null and prints as "null" in toString.
         */
        @SerializedName("notAllowedReasonCode")
        public Integer notAllowedReasonCode;
        @SerializedName("mustUseCallback")
        public boolean mustUseCallback;
        @SerializedName("callbackInterval")
        public int     callbackInterval;
        @SerializedName("clientList")
        public ArrayList<String> clientList;

        @Override
        public String toString()
        {
            return "PlayItemResponse{" +
                   "isAllowedToPlay=" + isAllowedToPlay +
                   ", notAllowedReason='" + notAllowedReason + '\'' +
                   ", notAllowedReasonCode='" + notAllowedReasonCode + '\'' +
                   ", clientList=" + clientList +
                   ", mustUseCallback=" + mustUseCallback +
                   ", callbackInterval=" + callbackInterval +
                   ", itemSessionId='" + itemSessionId + '\'' +
                   '}';
        }
    }
}
