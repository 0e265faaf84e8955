/*
 * Gson model for a price as a list of formats, each naming a format and giving an integer amount.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommonPrice{

    public static class Format {

        /**
         * The JSON key is "name", but it is stored in the field type.
         */
        @SerializedName("name")
        public String type;

        @SerializedName("amount")
        public int amount;
    }

    @SerializedName("format")
    public ArrayList<Format> formats;
}
