package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.b.a.c_2;

import java.util.HashMap;
import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Events for one account and box, as returned by StbEventsRequest.
 */
public class StbEvents extends FenroroBaseGson {

    @c_2(a = "value")
    public List<Value> value;

    public class Value {
        @c_2(a = "type")
        public String type;
        @c_2(a = "tvProgram")
        public TvProgram tvProgram;

        public class TvProgram {
            @c_2(a = "channelId")
            public int channelId;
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
