/*
 * Configuration response whose data.strings object maps string keys to text; the SerializedName
 * annotations give the JSON key names.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class ChillAppConfiguration extends FenroroBaseGson {

    @SerializedName("data")
    public Data data;

    public class Data{
        @SerializedName("strings")
        public HashMap<String, String> chillAppStringKeys;
    }
}
