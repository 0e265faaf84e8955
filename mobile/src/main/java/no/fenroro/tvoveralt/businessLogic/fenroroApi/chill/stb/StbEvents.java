/*
 * Gson data classes for the set-top box events response: a list of Value entries, each holding a
 * type string and a TvProgram whose start and end times stay as raw maps of named integers, not
 * converted to DateTime.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Events for one account and box, as returned by StbEventsRequest.
 */
public class StbEvents extends FenroroBaseGson {

    @SerializedName("value")
    public List<Value> value;

    public class Value {
        @SerializedName("type")
        public String type;
        @SerializedName("tvProgram")
        public TvProgram tvProgram;

        public class TvProgram {
            @SerializedName("channelId")
            public int channelId;
            /**
             * If the JSON has no endTime field, Gson leaves this map null, so readers must check
             * before use.
             */
            @SerializedName("endTime")
            public HashMap<String, Integer> endTime;
            @SerializedName("id")
            public String id;
            @SerializedName("name")
            public String name;
            @SerializedName("startTime")
            public HashMap<String, Integer> startTime;
        }
    }
}
