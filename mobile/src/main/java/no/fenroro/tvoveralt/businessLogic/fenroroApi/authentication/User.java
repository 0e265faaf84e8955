package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

/**
 * Does not extend FenroroBaseGson, so there is no getStatus to check.
 */
public class User
{
    public User()
    {
    }

    @c_2(a = "firstName")
    public String firstName;
    @c_2(a = "lastName")
    public String lastName;
    @c_2(a = "partnerNumber")
    public long partnerNumber;
}
