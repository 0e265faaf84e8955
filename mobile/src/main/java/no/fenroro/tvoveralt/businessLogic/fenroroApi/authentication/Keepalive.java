package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Keepalive extends FenroroBaseGson
{
    public Keepalive()
    {
    }

    @c_2(a = "value")
    public boolean value;

    /**
     * This is false both when the server sends false and when value is missing, since a boolean
     * field starts false.
     */
    public boolean didSucceed()
    {
        return value;
    }
}
