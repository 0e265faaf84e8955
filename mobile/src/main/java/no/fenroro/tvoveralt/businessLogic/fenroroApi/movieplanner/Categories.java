package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

import com.google.b.a.c_2;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class Categories extends FenroroBaseGson {

    /**
     * Only the first top-level category is read, and its categoryList is returned directly, not
     * copied. A missing data or categories, or an empty categories list, gives an empty list. A
     * missing categoryList on the first entry returns null.
     */
    public ArrayList<Categories.Data.Category> getMovieCategories() {

        ArrayList<Categories.Data.Category> categories;

        try {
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

        @c_2(a = "categories")
        public ArrayList<Category> categories;

        public static class Category {

            @c_2(a = "title")
            public String title;

            @c_2(a = "displayHint")
            public String displayHint;

            @c_2(a = "categoryId")
            public long id;

            /*
            The first category's "categoryList" contains all the associated child categories
             */
            @c_2(a = "categoryList")
            public ArrayList<Category> categoryList;
        }
    }

    @c_2(a = "data")
    public Data data;
}
