package no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication;

import com.google.b.a.c_2;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class VerifyAuth extends FenroroBaseGson
{
    public VerifyAuth()
    {
    }

    /**
     * Defaults to false, so a missing value is treated as not identical by VerifyAuthRequest.
     */
    @c_2(a = "value")
    public boolean isIdentical;
}
