/*
 * Gson target for the site list response. The base class carries the status and message, and
 * data.sites holds one entry per site with its numeric id and address, each field read from the
 * JSON key of the same name.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Simple DAO class for the response from a MovieSiteRequest
 *
 * @see MovieSiteRequest
 */
public class MovieSite extends FenroroBaseGson
{
    @SerializedName("data")
    public Data data;

    public static class Data
    {
        @SerializedName("sites")
        public ArrayList<Site> sites;

        public static class Site
        {
            @SerializedName("siteId")
            public int    siteId;
            @SerializedName("address")
            public String address;
        }
    }
}
