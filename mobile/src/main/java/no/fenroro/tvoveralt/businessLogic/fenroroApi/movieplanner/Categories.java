/*
 * Gson model for the movie category tree, with status and message inherited from FenroroBaseGson.
 * getMovieCategories reaches into the parsed tree and returns the child categories of the first
 * top-level category.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Categories extends FenroroBaseGson {

    /**
     * Takes data.categories, then its first element's categoryList. A NullPointerException on the
     * way, such as a missing data object or list, yields an empty list. If the first category has
     * no categoryList, the result is null.
     */
    public ArrayList<Categories.Data.Category> getMovieCategories() {

        ArrayList<Categories.Data.Category> categories;

        try {
            // For example, categories [A{categoryList=[B, C]}, D] gives [B, C]; an empty
            // categories list gives a new empty list.
            categories = this.data.categories.size() > 0 ? this.data.categories.get(0).categoryList : new ArrayList();
        } catch (NullPointerException ex){
            categories = new ArrayList();
        }
        return categories;
    }

    /**
     * Container for deserialized JSON data
     */
    public static class Data {

        @SerializedName("categories")
        public ArrayList<Category> categories;

        public static class Category {

            @SerializedName("title")
            public String title;

            @SerializedName("displayHint")
            public String displayHint;

            /**
             * The JSON name is "categoryId", but the field is id.
             */
            @SerializedName("categoryId")
            public long id;

            /*
            The first category's "categoryList" contains all the associated child categories
             */
            @SerializedName("categoryList")
            public ArrayList<Category> categoryList;
        }
    }

    /**
     * Null when the response has no "data" key, which getMovieCategories absorbs.
     */
    @SerializedName("data")
    public Data data;
}
