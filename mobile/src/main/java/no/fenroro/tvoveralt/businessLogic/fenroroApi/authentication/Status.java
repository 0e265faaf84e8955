package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Status extends FenroroBaseGson
{
    public Status()
    {
    }

    /**
     * Kept as a raw string. StatusRequest does not look at it.
     */
    @c_2(a = "value")
    public String value;
}
