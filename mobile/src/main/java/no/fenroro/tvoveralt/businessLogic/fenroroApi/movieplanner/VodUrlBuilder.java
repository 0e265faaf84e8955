/*
 * Holds one mutable base URL. Every builder method reads its current value, so setBaseUrl changes
 * all links built afterwards.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner;

/**
 * Builds hash-route page URLs such as base plus "/#/assets/42", and JavaScript URLs that call
 * window.fenroro.transitionTo.
 */
public class VodUrlBuilder {

    private String baseUrl;

    public VodUrlBuilder(String baseUrl){
        this.baseUrl = baseUrl;
    }


    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
    public String getCategoryUrl(long categoryId){
        // Routes start with a slash, so baseUrl should have none at its end. For example, base
        // plus id 7 gives base/#/categories/7.
        return baseUrl+"/#/categories/"+categoryId;
    }

    public String getAssetsUrl(long assetId){
        return baseUrl+"/#/assets/"+assetId;
    }

    public String getSearchUrl(String query){
        return baseUrl+"/#/search/"+query;
    }

    public String getMyContentUrl(){
        return baseUrl+"/#/favorites";
    }

    public String getJavascriptCategory(long categoryId){
        // Category id 7 gives javascript:window.fenroro.transitionTo('category',7); and this
        // reuses the page already loaded instead of reloading it.
        return "javascript:window.fenroro.transitionTo('category',"+categoryId+");";
    }
    public String getJavascriptFavorites(){
        return "javascript:window.fenroro.transitionTo('favorites');";
    }
}
