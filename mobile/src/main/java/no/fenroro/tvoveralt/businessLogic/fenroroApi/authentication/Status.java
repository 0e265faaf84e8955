/*
 * Gson model whose only field is the "value" string, which StatusRequest fills from the status
 * endpoint.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Status extends FenroroBaseGson
{
    public Status()
    {
    }

    @SerializedName("value")
    public String value;
}
