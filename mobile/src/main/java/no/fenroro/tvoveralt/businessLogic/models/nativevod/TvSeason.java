/*
 * Holds one season's data in public fields: ids, series link, season number, titles, image and buy
 * or rent flags.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

public class TvSeason {

    public String imageUrl;
    public String originalTitle;
    public boolean isBuyable;
    public boolean isRentable;
    public String title;
    public int fenroroSeriesId;
    public int seasonNumber;
    public int fenroroId;
}
