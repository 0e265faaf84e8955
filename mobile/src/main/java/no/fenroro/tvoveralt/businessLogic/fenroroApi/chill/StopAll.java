/*
 * Response of the stop-all call; its single value string is read from the JSON key "value".
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class StopAll extends FenroroBaseGson {
    @SerializedName("value")
    public String value;
}
