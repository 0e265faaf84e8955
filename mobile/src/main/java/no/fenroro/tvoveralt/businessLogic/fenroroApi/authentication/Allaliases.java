/*
 * Gson model of a response whose "data" object holds an "aliases" string array, read out through
 * getUsernames.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Allaliases extends FenroroBaseGson
{
    public Allaliases()
    {
    }

    @SerializedName("data")
    public Data data;
    public String[] getUsernames()
    {
        // Only a missing "data" object gives the empty array; a "data" object that lacks "aliases"
        // still returns null.
        return data != null ? data.aliases : new String[0];
    }

    public class Data
    {
        public Data() {}

        @SerializedName("aliases")
        private String[] aliases;
    }
}
