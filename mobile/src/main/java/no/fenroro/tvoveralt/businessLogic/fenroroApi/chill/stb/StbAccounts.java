/*
 * Holds the parsed set-top box accounts response as a list of accounts, each with its account and
 * customer ids, a description and the set-top boxes that belong to it.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Response body of the set-top box accounts call. Status and message are read through
 * FenroroBaseGson by StbAccountsRequest.
 */
public class StbAccounts extends FenroroBaseGson {

    @SerializedName("value")
    public List<Value> value;

    /**
     * One account entry; setTopBoxes is null rather than empty when the JSON carries no
     * setTopBoxes key.
     */
    public class Value {
        @SerializedName("accountId")
        public String  accountId;
        @SerializedName("customerId")
        public String  customerId;
        @SerializedName("description")
        public String  description;
        @SerializedName("setTopBoxes")
        public List<SetTopBox> setTopBoxes;

        public class SetTopBox {
            @SerializedName("decoderId")
            public String  decoderId;
            /**
             * JSON key online maps here; a box whose JSON lacks the key reads as false, as does a
             * missing recordable flag.
             */
            @SerializedName("online")
            public boolean isOnline;
            @SerializedName("recordable")
            public boolean isRecordable;
            @SerializedName("name")
            public String  name;
        }
    }
}
