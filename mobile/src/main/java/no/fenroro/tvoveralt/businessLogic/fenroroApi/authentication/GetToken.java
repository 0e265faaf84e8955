/*
 * Gson model whose "data" object holds a "token" string and a numeric "userid"; a reply without
 * userid leaves the long at 0.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetToken extends FenroroBaseGson
{
    public GetToken()
    {
    }

    @SerializedName("data")
    public Data data;

    public class Data
    {
        @SerializedName("token")
        public String token;

        @SerializedName("userid")
        public long userid;
    }
}
