package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Authentication extends FenroroBaseGson
{
    public Authentication()
    {
    }

    @c_2(a = "data")
    public Data data;

    /**
     * Inner non-static classes nest the ticket as data.sessionTicket.identifier. Each level can be
     * null.
     */
    public class Data
    {
        public Data() {}

        @c_2(a = "sessionTicket")
        public SessionTicket sessionTicket;

        public class SessionTicket
        {
            public SessionTicket()
            {
            }

            @c_2(a = "identifier")
            public String identifier;
        }
    }
}
