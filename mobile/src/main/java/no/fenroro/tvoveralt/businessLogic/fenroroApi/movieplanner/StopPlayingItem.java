/*
 * Gson model for the stop-playing reply, where the JSON value flag lands in isStopped.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class StopPlayingItem extends FenroroBaseGson{
    @SerializedName("value")
    public boolean isStopped;
}
