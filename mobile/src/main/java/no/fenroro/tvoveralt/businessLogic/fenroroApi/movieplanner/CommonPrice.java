package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

public class CommonPrice{

    public static class Format {

        /**
         * The field is named type, but its annotation key is "name".
         */
        @c_2(a = "name")
        public String type;

        @c_2(a = "amount")
        public int amount;
    }

    @c_2(a = "format")
    public ArrayList<Format> formats;
}
