/*
 * Common shape of API responses: status, message and messageCode; AuthenticatedRequest treats
 * status "success" as success and uses message as error text.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import com.google.gson.annotations.SerializedName;

public class FenroroBaseGson {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("messageCode")
    public String messageCode;


    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
