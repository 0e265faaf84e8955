package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Keepaliveinterval extends FenroroBaseGson
{
    @c_2(a = "value")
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
