package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.b.a.c_2;

import java.util.HashMap;
import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Rules for one account and box, as returned by StbRulesRequest.
 */
public class StbRules extends FenroroBaseGson {

    @c_2(a = "value")
    public List<Value> value;

    public class Value {
        @c_2(a = "actionType")
        public String actionType;
        @c_2(a = "id")
        public int id;
        @c_2(a = "ruleType")
        public String ruleType;
        /**
         * A rule carries both a channel and a programme reference plus a title. Nothing here links
         * which of these are set to ruleType or actionType.
         */
        @c_2(a = "tvChannel")
        public TvChannel tvChannel;

        public class TvChannel {
            @c_2(a = "id")
            public int id;
            @c_2(a = "name")
            public String name;
        }

        @c_2(a = "title")
        public String tvProgramTitle;
        @c_2(a = "tvProgram")
        public TvProgram tvProgram;

        public class TvProgram {
            @c_2(a = "channelId")
            public int channelId;
            /**
             * These start and end maps have the same shape as in StbEvents and are not converted
             * to DateTime here.
             */
            @c_2(a = "endTime")
            public HashMap<String, Integer> endTime;
            @c_2(a = "id")
            public String id;
            @c_2(a = "name")
            public String name;
            @c_2(a = "startTime")
            public HashMap<String, Integer> startTime;
        }
    }
}
