/*
 * Each helper asks FenroroAPI for an Observable and, for most calls, adds an RxJava map or flatMap
 * that copies every emitted response into the nativevod models, so the copying runs per emission
 * rather than when the helper returns. Promotion banners, asset details and season episodes share
 * convertToAssetFormatPrice for prices. Asset details and episodes apply the same movie, web and
 * ism test to their streams. Rent-and-buy and favorite calls return the API Observable unmapped.
 * Any exception thrown inside a mapping lambda reaches subscribers as onError; only
 * doRelatedAssetRequest replaces errors, with an empty list.
 */
package no.fenroro.tvoveralt.businessLogic;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CommonPrice;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMovies;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListRelated;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeasonsEpisodes;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeriesSeasons;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PersonList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Promoted;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.Movie;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerSite;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Person;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Review;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Stream;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvEpisode;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvSeason;

/**
 * Static helpers that fetch through the FenroroAPI held by FenroroApplication.get() and copy the
 * response models into nativevod models. They need FenroroApplication.onCreate to have run; before
 * that get() returns null.
 */
public class FenroroApiModelWrapper {

    /**
     * Each emitted promoted response is walked banner by banner into a new list, so an empty
     * response gives an empty list rather than an error. A banner whose format price list is null,
     * or holds an entry with a null type, makes convertToAssetFormatPrice throw, and the whole
     * emission then fails through onError.
     */
    public static Observable<ArrayList<PromotionBanner>> doPromotedAssetRequest(String browsingKey, int categoryId) {
        // get() and getFenroroApi() run when this helper is called, not on subscription, so a call
        // before FenroroApplication.onCreate throws NullPointerException straight to the caller
        // instead of through the Observable.
        return FenroroApplication.get()
                .getFenroroApi()
                .promotedAssets(browsingKey, categoryId)
                .map(promoted -> {
                    ArrayList<PromotionBanner> list = new ArrayList<>();
                    // Each banner's actionType becomes type; the list keeps the order the banners
                    // are iterated in.
                    for (Promoted.Data.Promotion.Banner promotionBanner : promoted) {

                        // A fresh PromotionBanner is built for each source banner. No field is
                        // checked here, so null strings or lists on the source pass through as
                        // null.
                        PromotionBanner mappedPromotionBanner = new PromotionBanner();
                        // General fields
                        mappedPromotionBanner.fenroroId = promotionBanner.fenroroId;
                        mappedPromotionBanner.categoryId = promotionBanner.categoryId;
                        mappedPromotionBanner.type = promotionBanner.actionType;
                        mappedPromotionBanner.title = promotionBanner.title;
                        mappedPromotionBanner.coverImageUrl = promotionBanner.coverImageUrl;
                        // Rental fields
                        mappedPromotionBanner.isRentable = promotionBanner.isRentable;
                        mappedPromotionBanner.isBuyable = promotionBanner.isBuyable;
                        mappedPromotionBanner.isActiveForCustomer = promotionBanner.isActiveForCustomer;
                        mappedPromotionBanner.purchaseType = promotionBanner.purchaseType;

                        // Prices
                        mappedPromotionBanner.assetFormatPrices = convertToAssetFormatPrice(promotionBanner.getFormatPrices());

                        mappedPromotionBanner.blockedOnDevice = promotionBanner.blockedOnDevice;

                        list.add(mappedPromotionBanner);
                    }
                    return list;
                });
    }

    /**
     * The API Observable is returned unmapped, and every call passes the same second argument, 15;
     * callers get CategoryAsset lists exactly as FenroroAPI builds them.
     */
    public static Observable<ArrayList<CategoryAsset>> doRentAndBuyRequest(String browsingKey) {
        return FenroroApplication.get()
                .getFenroroApi()
                .getRentBuyAndFavorites(browsingKey, 15);
    }

    /**
     * The cast to Func1 fixes the lambda's type for flatMap. Because the lambda returns a
     * single-item Observable, each movieDetail emission gives exactly one AssetDetail. A null
     * streams, directors, actors or reviews list throws inside the lambda and becomes onError for
     * the subscriber.
     */
    public static Observable<AssetDetail> doAssetDetailRequest(int fenroroId, int categoryId) {

        return FenroroApplication.get()
                .getFenroroApi()
                .movieDetail(fenroroId, categoryId)
                .flatMap((Func1<MovieDetails.Data, Observable<? extends AssetDetail>>) data -> {
                    AssetDetail mappedData = new AssetDetail();
                    mappedData.fenroroId = data.fenroroId;
                    mappedData.fenroroSeasonId = data.fenroroSeasonId;
                    mappedData.fenroroSeriesId = data.fenroroSeriesId;
                    mappedData.type = data.itemType;
                    mappedData.registrationId = data.registrationId;
                    mappedData.title = data.title;
                    mappedData.originalTitle = data.originalTitle;
                    mappedData.rating = convertStringRating(data.rating);
                    // Rating is kept twice: as display text (null becomes an empty string, "0"
                    // becomes the localized non-restricted label) and as an int (null or
                    // non-numeric becomes 0). Example: "15" gives "15" and 15; "0" gives the label
                    // and 0; "A" gives "A" and 0.
                    mappedData.originalRating = convertRating(data.rating);
                    mappedData.shortSynopsis = data.shortSynopsis;
                    mappedData.longSynopsis = data.longSynopsis;
                    mappedData.coverImageUrl = data.coverImageUrl;
                    mappedData.filmlexGenres = data.filmlexGenres;
                    mappedData.productionYear = data.productionYear;
                    mappedData.country = data.country;
                    mappedData.contentProvider = data.contentProvider;
                    mappedData.durationInMinutes = data.durationInMinutes;

                    mappedData.isBuyable = data.buyable;
                    mappedData.isRentable = data.rentable;

                    // With no rentableFrom, mappedData.rentableFrom is left at its AssetDetail
                    // default instead of being cleared.
                    if (data.rentableFrom != null) {
                        mappedData.rentableFrom = data.rentableFrom.getDate();
                    }

                    if (data.rental != null) {
                        // durationDays is turned into hours: 3 days gives 72. Without a rental
                        // block, rentalPeriod and inKioskTo keep their AssetDetail defaults.
                        mappedData.rentalPeriod = data.rental.durationDays * 24; // days * 24 hours
                        mappedData.inKioskTo = data.rental.getKioskDate();
                    }

                    // Details store prices in formatPrice, while banners and episodes store the
                    // same conversion in assetFormatPrices.
                    mappedData.formatPrice = convertToAssetFormatPrice(data.getFormatPrices());

                    // containsMovieStream, containsTrailerStream and containsDownloadAbleAsset are
                    // only ever set to true below, never reset, so when no stream matches they
                    // keep their AssetDetail defaults.
                    ArrayList<Stream> mappedStreams = new ArrayList<>();
                    // Only streams whose videoType, platform and fileExtension are all non-null
                    // and match movie or trailer, web and ism (ignoring case) are kept; anything
                    // else is dropped. data.streams, directors, actors and reviews must be
                    // non-null; an empty list gives an empty result.
                    for (MovieDetails.Data.Streams streams : data.streams) {
                        // Movie streams
                        if (streams.videoType != null
                                && streams.videoType.equalsIgnoreCase("movie")
                                && streams.platform != null
                                && streams.platform.equalsIgnoreCase("web")
                                && streams.fileExtension != null
                                && streams.fileExtension.equalsIgnoreCase("ism")) {
                            // Worked example: streams movie/web/ism, trailer/WEB/ISM and
                            // movie/mobile/ism give a two-entry list, type 1 then type 0, with
                            // both contains flags true; the third is dropped because its platform
                            // is not web.
                            Stream mappedStream = new Stream();
                            mappedStream.format = 0;
                            // type 1 marks a movie stream and 0 a trailer; format is 0 for both.
                            mappedStream.type = 1;
                            // streamUrl is copied unchecked, so a matching stream with a null url
                            // still yields a Stream whose url is null.
                            mappedStream.url = streams.streamUrl;
                            mappedStreams.add(mappedStream);
                            mappedData.containsMovieStream = true;

                            // Only a movie stream with a non-empty downloadVideoUrl marks the
                            // asset downloadable; trailers never do.
                            if (streams.downloadVideoUrl != null && !streams.downloadVideoUrl.isEmpty()) {
                                // One movie stream with a download url is enough; later movie
                                // streams without one do not clear the flag.
                                mappedData.containsDownloadAbleAsset = true;
                            }

                            // Trailer streams
                        } else if (streams.videoType != null
                                && streams.videoType.equalsIgnoreCase("trailer")
                                && streams.platform != null
                                && streams.platform.equalsIgnoreCase("web")
                                && streams.fileExtension != null
                                && streams.fileExtension.equalsIgnoreCase("ism")) {
                            Stream mappedStream = new Stream();
                            mappedStream.format = 0;
                            mappedStream.type = 0;
                            mappedStream.url = streams.streamUrl;
                            mappedStreams.add(mappedStream);
                            mappedData.containsTrailerStream = true;
                        }
                    }
                    mappedData.streams = mappedStreams;

                    // Directors, actors and reviews are each rebuilt in source order, one output
                    // item per input item; an empty source list gives an empty output list.
                    ArrayList<Person> mappedDirectors = new ArrayList<>();
                    for (MovieDetails.Data.Person directors : data.directors) {
                        Person mappedPerson = new Person();
                        mappedPerson.personId = directors.id;
                        mappedPerson.name = directors.name;
                        // Directors are copied through the same Person fields as actors,
                        // characterName included.
                        mappedPerson.characterName = directors.characterName;
                        mappedDirectors.add(mappedPerson);
                    }
                    mappedData.directors = mappedDirectors;

                    ArrayList<Person> mappedActors = new ArrayList<>();
                    for (MovieDetails.Data.Person actors : data.actors) {
                        Person mappedPerson = new Person();
                        mappedPerson.personId = actors.id;
                        mappedPerson.name = actors.name;
                        mappedPerson.characterName = actors.characterName;
                        mappedActors.add(mappedPerson);
                    }
                    mappedData.actors = mappedActors;

                    ArrayList<Review> mappedReviews = new ArrayList<>();
                    for (MovieDetails.Data.Review reviews : data.reviews) {
                        Review mappedReview = new Review();
                        mappedReview.provider = reviews.provider;
                        mappedReview.max = reviews.max;
                        mappedReview.score = reviews.score;
                        mappedReviews.add(mappedReview);
                    }
                    mappedData.reviews = mappedReviews;

                    // The mapped detail is emitted once and the inner Observable then completes,
                    // so flatMap adds nothing beyond one item per response.
                    return ScalarSynchronousObservable.create(mappedData);
                });
    }

    /* Rating conversions */

    private static int convertRating(String originalRating) {
        // Integer.parseInt accepts an optional sign, so "15" gives 15 and "-1" gives -1, while "
        // 15", "15+" or an empty string throw NumberFormatException, which is swallowed and leaves
        // the starting 0.
        int rating = 0;
        if (originalRating != null) {
            try {
                rating = Integer.parseInt(originalRating);
            } catch (NumberFormatException ignored) {
            }
        }
        return rating;
    }

    /**
     * Only the exact text "0" is replaced; "00" or " 0" are returned unchanged, as is every other
     * non-null value.
     */
    private static String convertStringRating(String originalRating) {
        if (originalRating == null) {
            originalRating = "";
        } else if (originalRating.equals("0")) {
            // A "0" rating is shown as the localized non-restricted label instead of the digit.
            originalRating = FenroroApplication.get().getFenroroString("", R.string.search_non_restricted_age);
        }
        return originalRating;
    }

    /**
     * Seasons are copied one for one in response order. No prices or streams are mapped for a
     * season, so those stay at TvSeason defaults.
     */
    public static Observable<ArrayList<TvSeason>> doSeriesSeasonsRequest(int fenroroId, int categoryId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .getSeriesSeasons(fenroroId, categoryId)
                .map(data -> {
                    ArrayList<TvSeason> list = new ArrayList<>();
                    for (ListSeriesSeasons.Data.Season series : data) {
                        TvSeason tvSeason = new TvSeason();
                        tvSeason.fenroroId = series.fenroroId;
                        tvSeason.fenroroSeriesId = series.fenroroSeriesId;
                        tvSeason.seasonNumber = series.seasonNumber;
                        tvSeason.title = series.title;
                        tvSeason.originalTitle = series.originalTitle;
                        tvSeason.imageUrl = series.imageUrl;
                        tvSeason.isRentable = series.rentable;
                        tvSeason.isBuyable = series.buyable;
                        list.add(tvSeason);
                    }
                    return list;
                });
    }

    /**
     * Each episode is mapped on its own, so a null format price list or null streams list on any
     * single episode throws and fails the whole emission, not just that episode.
     */
    public static Observable<ArrayList<TvEpisode>> doSeasonEpisodeRequest(int fenroroId, int categoryId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .getSeasonsEpisodes(fenroroId, categoryId)
                .map(episodes -> {
                    ArrayList<TvEpisode> list = new ArrayList<>();
                    for (ListSeasonsEpisodes.Data.Episode episode : episodes) {
                        TvEpisode tvEpisode = new TvEpisode();
                        tvEpisode.fenroroId = episode.fenroroId;
                        tvEpisode.fenroroSeriesId = episode.fenroroSeriesId;
                        tvEpisode.fenroroSeasonId = episode.fenroroSeasonId;
                        tvEpisode.title = episode.title;
                        tvEpisode.originalTitle = episode.originalTitle;
                        tvEpisode.shortSynopsis = episode.shortSynopsis;
                        tvEpisode.imageUrl = episode.imageUrl;
                        tvEpisode.type = episode.type;
                        tvEpisode.seasonNumber = episode.seasonNumber;
                        tvEpisode.episodeNumber = episode.episodeNumber;
                        tvEpisode.durationInMinutes = episode.durationInMinutes;
                        tvEpisode.isRentable = episode.rentable;
                        tvEpisode.isBuyable = episode.buyable;

                        // Prices follow the same SD, HD, SD_BUY, HD_BUY mapping as detail and
                        // banner prices.
                        tvEpisode.assetFormatPrices = convertToAssetFormatPrice(episode.getFormatPrices());

                        // Set the streams
                        ArrayList<Stream> mappedStreams = new ArrayList<>();
                        // Episodes keep only movie streams; trailer streams are dropped, unlike in
                        // doAssetDetailRequest. episode.streams must be non-null.
                        for (ListSeasonsEpisodes.Data.Episode.Streams streams : episode.streams) {
                            // Movie streams
                            if (streams.videoType != null
                                    && streams.videoType.equalsIgnoreCase("movie")
                                    && streams.platform != null
                                    && streams.platform.equalsIgnoreCase("web")
                                    && streams.fileExtension != null
                                    && streams.fileExtension.equalsIgnoreCase("ism")) {
                                Stream mappedStream = new Stream();
                                mappedStream.format = 0;
                                mappedStream.type = 1;
                                mappedStream.url = streams.streamUrl;
                                mappedStreams.add(mappedStream);
                                // Worked example: two movie/web/ism streams, only the second with
                                // a downloadVideoUrl, give two type 1 streams with
                                // containsEpisodeStream and containsDownloadAbleAsset both true.
                                tvEpisode.containsEpisodeStream = true;

                                if (streams.downloadVideoUrl != null && !streams.downloadVideoUrl.isEmpty()) {
                                    tvEpisode.containsDownloadAbleAsset = true;
                                }
                            }
                        }
                        tvEpisode.streams = mappedStreams;

                        list.add(tvEpisode);
                    }
                    return list;
                });
    }

    /**
     * onErrorResumeNext sits after map, so failures from the API Observable and from the mapping
     * alike are replaced by one empty list. Subscribers never see an error here and cannot tell a
     * failed request from an asset with no related items.
     */
    public static Observable<ArrayList<CategoryAsset>> doRelatedAssetRequest(int fenroroId, String browsingKey, int category) {
        return FenroroApplication.get()
                .getFenroroApi()
                .getRelatedAssets(fenroroId, browsingKey, category)
                .map(dataList -> {
                    ArrayList<CategoryAsset> relatedDataList = new ArrayList<>();
                    for (ListRelated.Data.Asset data : dataList) {
                        CategoryAsset asset = new CategoryAsset();
                        asset.fenroroId = data.fenroroId;
                        asset.title = data.title;
                        asset.originalTitle = data.originalTitle;
                        asset.imageUrl = data.imageUrl;
                        asset.isRentable = data.rentable;
                        asset.isBuyable = data.buyable;
                        relatedDataList.add(asset);
                    }
                    return relatedDataList;
                })
                .onErrorResumeNext(throwable -> ScalarSynchronousObservable.create(new ArrayList<>()));
    }

    /**
     * Each emission maps to one CustomerAssetDetail; customerMovie.data must be non-null,
     * otherwise the lambda throws and the error reaches onError.
     */
    public static Observable<CustomerAssetDetail> doCustomerDetailRequest(String sessionKey, int fenroroId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .customerMovieDetail(sessionKey, fenroroId)
                .map(customerMovie -> {
                    // The single-asset mapping copies rentable, buyable and castingRestricted,
                    // which the list mapping in doCustomerDetailsRequest leaves unset.
                    CustomerAssetDetail asset = new CustomerAssetDetail();
                    // The cast narrows fenroroId to int; a value outside int range does not
                    // survive it.
                    asset.fenroroId = (int) customerMovie.data.fenroroId;
                    asset.isRentable = customerMovie.data.rentable;
                    asset.isBuyable = customerMovie.data.buyable;
                    asset.isCastingRestricted = customerMovie.data.castingRestricted;
                    asset.isActive = customerMovie.data.isActive;
                    asset.isFavorite = customerMovie.data.isFavorite;
                    asset.purchaseType = customerMovie.data.purchaseType;
                    asset.purchaseDate = customerMovie.data.getPurchaseDate();
                    asset.blockedOnDevice = customerMovie.data.blockedOnDevice;
                    return asset;
                });
    }

    /**
     * myMovies is passed to the API as given. The mapped list follows the order of
     * customerMovie.assets, which need not match myMovies.
     */
    public static Observable<List<CustomerAssetDetail>> doCustomerDetailsRequest(String sessionKey, ArrayList<Integer> myMovies) {
        return FenroroApplication.get()
                .getFenroroApi()
                .customerMovies(sessionKey, myMovies)
                .map(customerMovie -> {
                    ArrayList<CustomerAssetDetail> assets = new ArrayList<>();
                    for (CustomerMovies.Assets customerAsset : customerMovie.assets) {
                        CustomerAssetDetail asset = new CustomerAssetDetail();
                        // Same int narrowing as in doCustomerDetailRequest, with fewer fields
                        // copied per asset.
                        asset.fenroroId = (int) customerAsset.fenroroId;
                        asset.isActive = customerAsset.isActive;
                        asset.isFavorite = customerAsset.isFavorite;
                        asset.purchaseType = customerAsset.purchaseType;
                        asset.blockedOnDevice = customerAsset.blockedOnDevice;
                        asset.purchaseDate = customerAsset.getPurchaseDate();
                        assets.add(asset);
                    }
                    return assets;
                });
    }

    /**
     * flatMapIterable splits each response into single sites and toList gathers them again,
     * emitting one list only when the source completes. A source that completes with no sites
     * gives one empty list, and sites from several responses end up merged into a single list.
     */
    public static Observable<List<CustomerSite>> doMovieSiteRequest(String sessionKey) {
        return FenroroApplication.get()
                .getFenroroApi()
                .movieSites(sessionKey)
                .flatMapIterable(movieSites -> movieSites)
                .map(site -> {
                    CustomerSite customerSite = new CustomerSite();
                    customerSite.siteId = site.siteId;
                    customerSite.address = site.address;
                    return customerSite;
                })
                .toList();

    }

    /**
     * Favorite add and remove return the API Boolean Observable unmapped; what true or false means
     * is decided by FenroroAPI.
     */
    public static Observable<Boolean> doFavoriteAddRequest(String sessionId, int fenroroId, int categoryId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .favoriteAdd(sessionId, fenroroId, categoryId);
    }

    public static Observable<Boolean> doFavoriteRemoveRequest(String sessionId, int fenroroId, int categoryId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .favoriteRemove(sessionId, fenroroId, categoryId);
    }

    /**
     * The query string goes to the API unchanged, and each Movie becomes one CategoryAsset in
     * result order.
     */
    public static Observable<ArrayList<CategoryAsset>> doAssetSearch(String query) {
        return FenroroApplication.get()
                .getFenroroApi()
                .assetSearch(query)
                .map(movies -> {
                    ArrayList<CategoryAsset> matchingAssets = new ArrayList<>();
                    for (Movie movie : movies) {
                        // Search results carry type but no rentable or buyable flags, so those
                        // stay at CategoryAsset defaults; the id comes from movie.id.
                        CategoryAsset asset = new CategoryAsset();
                        asset.fenroroId = movie.id;
                        asset.title = movie.title;
                        asset.imageUrl = movie.imageUrl;
                        asset.type = movie.type;
                        asset.originalTitle = movie.originalTitle;
                        matchingAssets.add(asset);
                    }
                    return matchingAssets;
                });
    }

    /**
     * Each PersonList.Data.Asset is copied through the same six fields as related assets, but
     * unlike doRelatedAssetRequest, errors here are passed on to the subscriber.
     */
    public static Observable<ArrayList<CategoryAsset>> doPersonListRequest(int fenroroId, int categoryId) {
        return FenroroApplication.get()
                .getFenroroApi()
                .personList(fenroroId, categoryId)
                .map(movies -> {
                    ArrayList<CategoryAsset> matchingAssets = new ArrayList<>();
                    for (PersonList.Data.Asset person : movies) {
                        CategoryAsset asset = new CategoryAsset();
                        asset.fenroroId = person.fenroroId;
                        asset.title = person.title;
                        asset.originalTitle = person.originalTitle;
                        asset.imageUrl = person.imageUrl;
                        asset.isRentable = person.rentable;
                        asset.isBuyable = person.buyable;
                        matchingAssets.add(asset);
                    }
                    return matchingAssets;
                });
    }

    /* Price conversion */

    private static ArrayList<AssetFormatPrice> convertToAssetFormatPrice(ArrayList<CommonPrice.Format> formatPriceList) {
        // The output has one entry per input entry, in input order; nothing is filtered or merged,
        // so duplicate type strings give duplicate entries.
        ArrayList<AssetFormatPrice> mappedFormatPriceList = new ArrayList<>();
        // formatPriceList and each entry's type must be non-null; an empty list gives an empty
        // result.
        for (CommonPrice.Format priceFormat : formatPriceList) {
            AssetFormatPrice mappedFormat = new AssetFormatPrice();
            // Type strings map, ignoring case, to (purchaseType, format): SD (1, 1), HD (1, 2),
            // SD_BUY (2, 1), HD_BUY (2, 2). Any other type gives (0, 0) but is still added with
            // its name and price. Example: "hd_buy" gives (2, 2).
            mappedFormat.name = priceFormat.type;
            // name keeps the type text exactly as sent, including its case, while purchaseType and
            // format below are derived case-insensitively.
            mappedFormat.price = priceFormat.amount;

            // Convert purchase and format type
            if (priceFormat.type.equalsIgnoreCase("SD")) {
                mappedFormat.purchaseType = 1;
                mappedFormat.format = 1;
            } else if (priceFormat.type.equalsIgnoreCase("HD")) {
                mappedFormat.purchaseType = 1;
                mappedFormat.format = 2;
            } else if (priceFormat.type.equalsIgnoreCase("SD_BUY")) {
                mappedFormat.purchaseType = 2;
                mappedFormat.format = 1;
            } else if (priceFormat.type.equalsIgnoreCase("HD_BUY")) {
                mappedFormat.purchaseType = 2;
                mappedFormat.format = 2;
            } else {
                mappedFormat.purchaseType = 0;
                mappedFormat.format = 0;
            }

            // The entry is added after the branch chain, so unmatched types are kept too and
            // readers must treat purchaseType 0 and format 0 as unmapped.
            mappedFormatPriceList.add(mappedFormat);
        }
        return mappedFormatPriceList;
    }
}
