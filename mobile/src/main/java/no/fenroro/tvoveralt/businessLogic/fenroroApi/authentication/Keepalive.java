/*
 * Gson model of a single "value" boolean, which didSucceed returns, so a reply without "value"
 * reads as false.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Keepalive extends FenroroBaseGson
{
    public Keepalive()
    {
    }

    @SerializedName("value")
    public boolean value;

    public boolean didSucceed()
    {
        return value;
    }
}
