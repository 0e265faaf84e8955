/*
 * Requests the movies and seasons linked to one person in a given kiosk as a GET without a session
 * ticket. The constructor fixes paging to the first page. addAdditionalHeaders sends only the
 * device language, and parseNetworkResponse maps the body to PersonList, turning any status other
 * than "success" into a VolleyError. deliverResponse passes successful results to the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;
import timber.log.Timber;

/**
 * Specialized {@link Request} for getting a list of movies and seasons for one specific person
 * (actor, manuscripter, regissor and so on). Never called with authentication.
 *
 * @see no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PersonList
 */
public class PersonListRequest extends FenroroBaseRequest<PersonList>
{
    private Gson gson;

    private Response.Listener<PersonList> responseListener;

    public PersonListRequest(int ppersonId,
                             int pkioskId,
                             Response.Listener<PersonList> listener,
                             Response.ErrorListener perrorListener)
    {
        // Offset 0 and count 100 are fixed, so at most the first 100 entries for the person are
        // asked for. No constructor accepts other paging values.
        super(Request.Method.GET,
                buildUrl("fenroro/api/movieplanner/anonymous/movies/personlist", ppersonId, pkioskId, 0, 100),
                perrorListener);
        responseListener = listener;

        gson = new Gson();
    }

    @Override
    protected Response<PersonList> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        PersonList objDetails = gson.fromJson(json, PersonList.class);
        if (objDetails.getStatus().equals("success"))
        {
            return Response.success(objDetails, getCacheEntry());
        } else
        {
            VolleyError error = new VolleyError(objDetails.getMessage());
            return Response.error(error);
        }
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        Timber.i("Accept language (from device): " + Settings.getDeviceLanguageCode());
        // No SessionTicket header is added, so every call goes out unauthenticated.
        headers.put("Accept-Language", Settings.getDeviceLanguageCode());
    }

    @Override
    protected void deliverResponse(PersonList responseObj)
    {
        responseListener.onResponse(responseObj);
    }

    /**
     * Example: person 7 in kiosk 3 gives
     * "?kioskId=3&personId=7&offset=0&count=100&assetType=movie,season", with the comma in
     * assetType sent as written.
     */
    private static String buildUrl(String urlAddition, int personId, int kioskId, int offset,
                                   int count)
    {
        return "https://api.services.fenroro.net/"
               + urlAddition
               + "?kioskId=" + kioskId
               + "&personId=" + personId
               + "&offset=" + offset
               + "&count=" + count
               + "&assetType=movie,season";
    }
}
