package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * Does not extend FenroroBaseGson, so there is no getStatus to check.
 */
public class User
{
    public User()
    {
    }

    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("partnerNumber")
    public long partnerNumber;
}
