package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import org.joda.time.DateTime;

public class CategoryAsset {
    public int fenroroId;
    public String imageUrl;
    public String title;
    public String originalTitle;
    public String type;

    public boolean isActive;
    public boolean isRentable;
    public boolean isBuyable;

    public DateTime purchaseDate;
    public DateTime expiryDate;
    public String purchaseType;

    @Override
    public int hashCode()
    {
        // The hash covers only fenroroId, title and imageUrl joined with commas. For example,
        // 5,Title,null when imageUrl is null.
        return String.format("%s,%s,%s", fenroroId, title, imageUrl).hashCode();
    }
}
