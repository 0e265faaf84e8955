/*
 * Asks the server to start playback of one item on one device with a POST. The item, client and
 * device ids go as form parameters from getParams, and the session ticket as a header.
 * addAdditionalHeaders sends only SessionTicket, with no language header, unlike the other
 * requests here. parseNetworkResponse maps the reply to StartPlayingItem and turns any status
 * other than "success" into a VolleyError; deliverResponse hands a success to the listener.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseRequest;

/**
 * {@link Request} for starting to play a movie item.
 */
public class StartPlayingItemSynchRequest extends FenroroBaseRequest<StartPlayingItem>
{
    //Request Params
    private long                        fenroroId;
    private String                      clientId;
    private String                      deviceId;
    private Gson                        gson;
    private final Response.Listener<StartPlayingItem> listener;
    /**
     * Stored here and read only when headers are built, so the value given to the constructor is
     * the one sent.
     */
    private String                      sessionTicket;

    public StartPlayingItemSynchRequest(String sessionTicket, long fenroroId, String clientId, String deviceId, Response.Listener plistener, Response.ErrorListener perrorListener)
    {
        // POST with a fixed URL. fenroroId, clientId and deviceId go as parameters through
        // getParams.
        super(Request.Method.POST, buildUrl(), perrorListener);

        this.fenroroId = fenroroId;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.listener = plistener;

        this.gson = new Gson();
        this.sessionTicket = sessionTicket;
    }

    private static String buildUrl()
    {
        return "https://api.services.fenroro.net/"
               + "/fenroro/api/movie/distribute/startplayingitem";
    }

    @Override
    protected Response<StartPlayingItem> parseNetworkResponse(NetworkResponse response)
    {
        String json = new String(response.data);

        StartPlayingItem objDetails = gson.fromJson(json, StartPlayingItem.class);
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
    protected void deliverResponse(StartPlayingItem response)
    {
        listener.onResponse(response);
    }

    @Override
    protected void addAdditionalHeaders(Map<String, String> headers)
    {
        headers.put("SessionTicket", sessionTicket);
    }

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> map = new HashMap<>();

        // The long id becomes decimal text, so 42 is sent as "42". clientId and deviceId are put
        // in as given.
        map.put("fenroroId", String.valueOf(fenroroId));
        map.put("clientId", clientId);
        map.put("deviceId", deviceId);

        return map;
    }
}
