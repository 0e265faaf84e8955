/*
 * Gson model whose "value" field is a single object with a "platform" string, unlike GetPlatform,
 * where "value" is a list.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetPlatformByIp extends FenroroBaseGson
{
    public GetPlatformByIp()
    {
    }

    @SerializedName("value")
    public Value value;

    public class Value
    {
        @SerializedName("platform")
        public String platform;
    }
}
