package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetPlatformByIp extends FenroroBaseGson
{
    public GetPlatformByIp()
    {
    }

    /**
     * A single value object here, unlike the list in GetPlatform.
     */
    @c_2(a = "value")
    public Value value;

    public class Value
    {
        @c_2(a = "platform")
        public String platform;
    }
}
