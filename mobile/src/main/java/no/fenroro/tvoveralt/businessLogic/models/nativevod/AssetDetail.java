/*
 * Holds one video asset's details along with derived views. getGenres turns the comma-separated
 * genre field into display text, isTvShow tests for a series id, and toString prints a multi-line
 * dump. Customer-specific state sits in a separate CustomerAssetDetail that is reached only
 * through its getter and setter.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

import java.util.List;

public class AssetDetail {
    public int fenroroId;
    public int fenroroSeriesId;
    public int fenroroSeasonId;
    public String type;
    public long inKioskTo;
    public String contentProvider;
    public String title;
    public String originalTitle;
    public String registrationId;
    public String rating;
    public String shortSynopsis;
    public String longSynopsis;
    public int productionYear;
    public int originalRating;
    public String country;
    public String filmlexGenres;
    public int durationInMinutes;
    public List<Person> directors;
    public List<Person> actors;
    public List<Stream> streams;
    public List<AssetFormatPrice> formatPrice;
    public String coverImageUrl;
    public List<Review> reviews;
    public boolean containsMovieStream = false;
    public boolean containsTrailerStream = false;
    public boolean containsDownloadAbleAsset = false;
    public int rentalPeriod;
    public boolean isBuyable;
    public boolean isRentable;
    public long rentableFrom;

    /**
     * Kept apart from the catalogue fields, and null until setCustomerAssetDetail is called.
     */
    private CustomerAssetDetail customerAssetDetail;

    public AssetDetail() {}

    /**
     * Splits on commas without trimming and rejoins with " / ". "Drama,Comedy" gives "Drama /
     * Comedy", while "Drama, Comedy" keeps the space and gives "Drama /  Comedy". A null field
     * gives an empty string.
     */
    public String getGenres()
    {
        if (this.filmlexGenres == null)
        {
            return "";
        }

        String[] genres = this.filmlexGenres.split(",");
        String genresFinal = "";

        // joins the comma separated genres into a single string separated by " / "
        for (String g : genres)
        {
            // An empty accumulator means nothing has been added yet, so no separator is written.
            // As a result a leading empty genre is dropped: ",Drama" gives "Drama".
            if (!genresFinal.isEmpty())
            {
                g = genresFinal + " / " + g;
            }
            genresFinal = g;

        }
        return genresFinal;
    }
    /**
     * Any non-zero series id, negative ones included, counts as a TV show; 0, the int default,
     * does not.
     */
    public boolean isTvShow()
    {
        return this.fenroroSeriesId != 0;
    }

    @Override
    public String toString()
    {
        // %n puts each field on its own line, and lists print through their elements' toString.
        // containsDownloadAbleAsset, originalRating, rentalPeriod, isBuyable, isRentable,
        // rentableFrom and customerAssetDetail are not printed.
        return String.format("AssetDetail(" +
                "%naltiboxId=%s," +
                "%naltiboxSeasonId=%s," +
                "%naltiboxSeriesId=%s," +
                "%ntype=%s," +
                "%nregistrationId=%s," +
                "%ntitle=%s," +
                "%noriginalTitle=%s," +
                "%nrating=%s," +
                "%nshortSynopsis=%s," +
                "%nlongSynopsis=%s," +
                "%ncoverImageUrl=%s," +
                "%nfilmlexGenres=%s," +
                "%nproductionYear=%s," +
                "%ncountry=%s," +
                "%ncontentProvider=%s," +
                "%ndurationInMinutes=%s," +
                "%ninKioskTo=%s," +
                "%nassetFormatPrice={%s}," +
                "%nstreams={%s}," +
                "%ndirectors={%s}," +
                "%nactors={%s}," +
                "%nreviews={%s}," +
                "%ncontainsMovieStream=%s," +
                "%ncontainsTrailerStream=%s" +
                "%n)",
                fenroroId, fenroroSeasonId, fenroroSeriesId, type, registrationId, title, originalTitle,
                rating, shortSynopsis, longSynopsis, coverImageUrl, filmlexGenres, productionYear,
                country, contentProvider, durationInMinutes, inKioskTo, formatPrice, streams,
                directors, actors, reviews, containsMovieStream, containsTrailerStream);
    }

    public CustomerAssetDetail getCustomerAssetDetail() {
        return customerAssetDetail;
    }

    public void setCustomerAssetDetail(CustomerAssetDetail customerAssetDetail) {
        this.customerAssetDetail = customerAssetDetail;
    }
}
