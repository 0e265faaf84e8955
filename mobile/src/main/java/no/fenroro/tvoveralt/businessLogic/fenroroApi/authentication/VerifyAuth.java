/*
 * Gson model that maps the JSON "value" boolean to isIdentical, which VerifyAuthRequest requires
 * to be true for a success.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class VerifyAuth extends FenroroBaseGson
{
    public VerifyAuth()
    {
    }

    @SerializedName("value")
    public boolean isIdentical;
}
