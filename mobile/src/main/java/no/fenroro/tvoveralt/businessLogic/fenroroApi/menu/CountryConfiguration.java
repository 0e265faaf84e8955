/*
 * Holds the country configuration that Gson builds from a JSON response: a top-level "data" object
 * whose "strings" object carries flat settings. The getters read those settings after parsing, and
 * one of them substitutes a default.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.menu;

import com.google.gson.annotations.SerializedName;

public class CountryConfiguration {

    /*
    Container for deserialized JSON data
     */
    public class Data {

        private Strings strings;

        public Strings getStrings() {
            return this.strings;
        }
    }

    public class Strings {

        /**
         * The dotted names are matched as literal flat keys inside "strings", not as nested JSON
         * paths.
         */
        @SerializedName("chill.epg.AnonymousPartnerId")
        private long anonymousPartnerId;

        @SerializedName("chill.TvScrollBackEnabled")
        private boolean tvScrollBackEnabled;

        @SerializedName("movieplanner.kiosk.id")
        private long kioskId;

        @SerializedName("common.countryCode")
        private String countryCode;

        //Gets anonymous id, if it is not set it will default to "1000"
        public long getAnonymousPartnerId(){
            // A value the server sends as 0 also maps to 1000, because 0 cannot be told apart from
            // an unset field.
            return this.anonymousPartnerId == 0 ? 1000 : this.anonymousPartnerId;
        }
        public boolean getTvScrollBackEnabled(){
            return this.tvScrollBackEnabled;
        }
        public long getKioskId() { return this.kioskId; }
        public String getCountryCode() { return this.countryCode; }
    }

    /**
     * Stays null if the response has no "data" key, so callers reading getData().getStrings() must
     * expect that.
     */
    private Data data;

    public Data getData(){
        return this.data;
    }
}
