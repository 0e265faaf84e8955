package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetPlatform extends FenroroBaseGson
{
    public GetPlatform()
    {
    }

    /**
     * This is a list, but GetPlatformRequest reads only the first entry's platform.
     */
    @c_2(a = "value")
    public List<Value> values;

    public class Value
    {
        @c_2(a = "platform")
        public String platform;
    }
}
