/*
 * Gson model of a response whose "value" field is a list of objects, each with a "platform"
 * string; GetPlatformRequest reads only the first entry.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetPlatform extends FenroroBaseGson
{
    public GetPlatform()
    {
    }

    @SerializedName("value")
    public List<Value> values;

    public class Value
    {
        @SerializedName("platform")
        public String platform;
    }
}
