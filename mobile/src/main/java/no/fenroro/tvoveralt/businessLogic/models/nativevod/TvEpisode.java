/*
 * Holds one episode's data in public fields: its ids, season and episode numbers, titles, price
 * and stream lists, and purchase state.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import java.util.List;

public class TvEpisode {

    public int durationInMinutes;
    public boolean isBuyable;
    public boolean isRentable;
    public int fenroroSeasonId;
    public int fenroroSeriesId;
    public String originalTitle;
    public String type;
    public String blockedOnDevice;
    public String shortSynopsis;
    public int seasonNumber;
    public int episodeNumber;
    public int fenroroId;
    public String title;
    public List<AssetFormatPrice> assetFormatPrices;
    public List<Stream> streams;
    public boolean isActive;
    public String purchaseType;
    public long purchaseDate;
    /**
     * These two flags start as false and change only where other code assigns them.
     */
    public boolean containsEpisodeStream = false;
    public boolean containsDownloadAbleAsset = false;
    public String imageUrl;
}
