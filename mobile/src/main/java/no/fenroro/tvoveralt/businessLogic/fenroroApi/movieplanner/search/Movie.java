/*
 * Gson model for one title-search hit, filled by serialized field name. Fields absent from the
 * JSON stay null, or zero for id.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search;

import com.google.gson.annotations.SerializedName;

public class Movie {

    /**
     * The response field fenroroId is stored as id.
     */
    @SerializedName("fenroroId")
    public int id;

    @SerializedName("originalTitle")
    public String originalTitle;

    @SerializedName("title")
    public String title;


    @SerializedName("type")
    public String type;

    @SerializedName("imageUrl")
    public String imageUrl;
}
