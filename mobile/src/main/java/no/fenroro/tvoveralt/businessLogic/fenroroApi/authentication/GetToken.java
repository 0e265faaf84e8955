package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class GetToken extends FenroroBaseGson
{
    public GetToken()
    {
    }

    @c_2(a = "data")
    public Data data;

    /**
     * A missing userid leaves the long at 0, so zero cannot be told apart from absent.
     */
    public class Data
    {
        @c_2(a = "token")
        public String token;

        @c_2(a = "userid")
        public long userid;
    }
}
