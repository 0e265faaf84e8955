/*
 * Holds the parsed set-top box rules response as a list of rules. Each rule has an id, an action
 * type and a rule type, plus an optional channel, a title and a program whose start and end times
 * arrive as maps of named integer parts.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class StbRules extends FenroroBaseGson {

    @SerializedName("value")
    public List<Value> value;

    public class Value {
        @SerializedName("actionType")
        public String actionType;
        @SerializedName("id")
        public int id;
        @SerializedName("ruleType")
        public String ruleType;
        /**
         * Null when the JSON carries no tvChannel object for the rule.
         */
        @SerializedName("tvChannel")
        public TvChannel tvChannel;

        public class TvChannel {
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
        }

        /**
         * JSON key title is read into tvProgramTitle, which is kept apart from tvProgram.name.
         */
        @SerializedName("title")
        public String tvProgramTitle;
        @SerializedName("tvProgram")
        public TvProgram tvProgram;

        public class TvProgram {
            @SerializedName("channelId")
            public int channelId;
            /**
             * Both time fields keep the raw keyed integers as Gson reads them, with no conversion
             * to a date in this class.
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
