/*
 * Holds the long value of a keepalive-interval reply, mapped by gson and read through getValue.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Keepaliveinterval extends FenroroBaseGson
{
    /**
     * Private, so gson sets it by reflection.
     */
    @SerializedName("value")
    private long value;

    public Keepaliveinterval()
    {
    }

    /**
     * Returns 0 when the body carries no value.
     */
    public long getValue()
    {
        return value;
    }
}
