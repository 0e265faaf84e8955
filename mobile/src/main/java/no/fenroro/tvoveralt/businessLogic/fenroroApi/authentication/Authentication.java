/*
 * Holds the gson-mapped reply of an authentication call, with the session ticket identifier nested
 * at data.sessionTicket.identifier and the status read through getStatus from FenroroBaseGson.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Authentication extends FenroroBaseGson
{
    public Authentication()
    {
    }

    @SerializedName("data")
    public Data data;

    /**
     * Inner non-static classes nest the ticket as data.sessionTicket.identifier. Each level can be
     * null.
     */
    public class Data
    {
        public Data() {}

        @SerializedName("sessionTicket")
        public SessionTicket sessionTicket;

        public class SessionTicket
        {
            public SessionTicket()
            {
            }

            /**
             * Stays null when the body has no identifier key at this level.
             */
            @SerializedName("identifier")
            public String identifier;
        }
    }
}
