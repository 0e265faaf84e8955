/*
 * Tree node: each category holds child categories and the assets listed under it.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import java.util.List;

public class Category {
    public int id;
    public String title;
    public String type;
    public List<Category> childCategories;
    public List<CategoryAsset> assets;
}
