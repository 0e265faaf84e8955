package no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb;

import com.google.b.a.c_2;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

/**
 * Response body of the set-top box accounts call. Status and message are read through
 * FenroroBaseGson by StbAccountsRequest.
 */
public class StbAccounts extends FenroroBaseGson {

    @c_2(a = "value")
    public List<Value> value;

    /**
     * Value and SetTopBox are inner, not static, classes, so each instance is tied to an enclosing
     * instance.
     */
    public class Value {
        @c_2(a = "accountId")
        public String  accountId;
        @c_2(a = "customerId")
        public String  customerId;
        @c_2(a = "description")
        public String  description;
        @c_2(a = "setTopBoxes")
        public List<SetTopBox> setTopBoxes;

        public class SetTopBox {
            @c_2(a = "decoderId")
            public String  decoderId;
            @c_2(a = "online")
            public boolean isOnline;
            @c_2(a = "recordable")
            public boolean isRecordable;
            @c_2(a = "name")
            public String  name;
        }
    }
}
