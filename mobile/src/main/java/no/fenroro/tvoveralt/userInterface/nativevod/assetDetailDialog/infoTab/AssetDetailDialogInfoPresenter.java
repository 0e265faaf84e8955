/*
 * Turns an asset's details into formatted text and drives the info view through the
 * AssetDetailDialogInfoView interface. receivedAssetDetail builds the bold label/value rows,
 * synopses, people lists and cover in one pass, then reveals the detail container.
 * receivedCustomerAssetDetails can add a purchase or rental row afterwards. Related assets are
 * fetched with RxJava on the io scheduler and delivered on the main thread, and onPause cancels
 * that request. The KioskIdProvider is injected in the constructor, so it is set before any
 * request is made.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroApiModelWrapper;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Person;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Presenter in MVP for fetching and sorting data to be displayed on the info tab.
 */
public class AssetDetailDialogInfoPresenter {

    /**
     * Filled by Injector.inject in the constructor. It supplies the kiosk id for related-asset
     * requests.
     */
    @Inject
    KioskIdProvider kioskIdProvider;

    /**
     * Reference to the View-layer of the implemented MVP structure.
     */
    private AssetDetailDialogInfoView view;

    /**
     * Rx Subscription for related asset requests.
     */
    private Subscription relatedAssetSubscription;

    /**
     * DateTimeFormatter for normal rental dates.
     */
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");

    /**
     * AssetDetailDialogInfoPresenter constructor.
     *
     * @param view AssetDetailDialogInfoView
     */
    public AssetDetailDialogInfoPresenter(AssetDetailDialogInfoView view) {
        Injector.inject(this);

        this.view = view;
    }

    /**
     * Start formatting and deliver asset details to the view layer.
     *
     * @param assetDetail The loaded asset details
     */
    public void receivedAssetDetail(AssetDetail assetDetail) {
        addDetailsToView(assetDetail);
        checkMobileStreamAvailability(assetDetail);
    }

    /**
     * If this is a movie and containMovieStream is not true there might
     * be restrictions to rent it on mobile
     */
    private void checkMobileStreamAvailability(AssetDetail assetDetail) {
        // TV shows never get the notice. A movie gets it only when containsMovieStream is false.
        if (!assetDetail.isTvShow() && !assetDetail.containsMovieStream) {
            view.showStreamNotAvailableOnMobileNotice();
        }
    }

    /**
     * Add all asset details to the view.
     *
     * @param assetDetail The loaded asset details
     */
    private void addDetailsToView(AssetDetail assetDetail) {
        String shortSynopsis = assetDetail.shortSynopsis;

        String originalTitleTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_original_title);
        SpannableStringBuilder originalTitleText = addBoldToText(originalTitleTitle, assetDetail.originalTitle);

        String yearAndCountryTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_year_and_country);
        // Year and country are joined with a comma. A null field prints as "null" through
        // String.format.
        SpannableStringBuilder yearAndCountryText = addBoldToText(yearAndCountryTitle, String.format("%s, %s", assetDetail.productionYear, assetDetail.country));

        String providerTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_provider);
        SpannableStringBuilder providerText = addBoldToText(providerTitle, assetDetail.contentProvider);

        String ratingTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_rating);
        SpannableStringBuilder ratingText = addBoldToText(ratingTitle, assetDetail.rating);

        String echoIdTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_echo_id);
        SpannableStringBuilder echoIdText = addBoldToText(echoIdTitle, String.valueOf(assetDetail.fenroroId));

        String registrationIdTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_registration_id);
        SpannableStringBuilder registrationIdText = addBoldToText(registrationIdTitle, String.valueOf(assetDetail.registrationId));

        // inKioskTo is a millisecond timestamp. The value -1 is checked before the expiry row is
        // shown.
        DateTime expireDate = new DateTime(assetDetail.inKioskTo);
        String expireDateTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_key_kiosk_expire);
        SpannableStringBuilder expireDateText = addBoldToText(expireDateTitle, dateTimeFormatter.print(expireDate));

        String rentFromDateTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_rentable_from);
        DateTime rentFromDate = new DateTime(assetDetail.rentableFrom);
        SpannableStringBuilder rentFromDateText;

        // The rental-over message is chosen only when the asset is buyable, not rentable, and its
        // rentableFrom is already in the past. Otherwise the rentable-from date is formatted.
        // Either text is shown only when the asset is buyable but not rentable.
        if (assetDetail.isBuyable && !assetDetail.isRentable && assetDetail.rentableFrom < DateTime.now().getMillis()) {
            // Rental period is over, but the asset is still buyable
            String rentableUntilDate = FenroroApplication.get().getFenroroString("", R.string.asset_detail_rental_over_buyable_still);
            rentFromDateText = addText(rentableUntilDate);
        } else {
            rentFromDateText = addBoldToText(rentFromDateTitle, dateTimeFormatter.print(rentFromDate));
        }

        // The minutes become a Period, normalised into hours and minutes and printed with
        // singular/plural suffixes and " og " between the parts. For example, 135 minutes
        // normalise to 2 hours 15 minutes and print "2 timer og 15 minutter". 45 minutes print "45
        // minutter", with no hours part and no separator.
        Minutes minutes = Minutes.minutes(assetDetail.durationInMinutes);
        Period period = new Period(minutes);
        PeriodFormatter periodFormatter = new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(" time", " timer")
                .appendSeparator(" og ")
                .appendMinutes()
                .appendSuffix(" minutt", " minutter")
                .toFormatter();
        String durationTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_duration);
        SpannableStringBuilder durationText = addBoldToText(durationTitle, periodFormatter.print(period.normalizedStandard()));

        // The period number is followed by a space and the hours string. A rentalPeriod of 48
        // gives "48" plus that word.
        String rentalPeriod = assetDetail.rentalPeriod + " " + FenroroApplication.get().getFenroroString("", R.string.hours);
        String rentalPeriodTitle = FenroroApplication.get().getFenroroString("", R.string.asset_detail_rental_period);
        SpannableStringBuilder rentalPeriodText = addBoldToText(rentalPeriodTitle, rentalPeriod);

        // Both synopses are parsed as HTML, so markup in them renders as styled text.
        Spanned longSynopsis = Html.fromHtml(assetDetail.longSynopsis);

        // Deliver all the prepared data to the view layer
        view.updateDetailData(Html.fromHtml(shortSynopsis), longSynopsis);

        // New tags are appended, so the order of these calls is the top-to-bottom order of the
        // rows in the left column.
        view.addDetailToLeftView(originalTitleText, "OriginalTitle");
        view.addDetailToLeftView(yearAndCountryText, "YearAndCountry");
        view.addDetailToLeftView(providerText, "ContentProvider");
        view.addDetailToLeftView(ratingText, "Rating");
        view.addDetailToLeftView(echoIdText, "FenroroId");
        view.addDetailToLeftView(registrationIdText, "RegistrationId");
        // The kiosk expiry is shown only when inKioskTo is not -1 and the current time is less
        // than six months before the expiry or already past it.
        if (assetDetail.inKioskTo != -1 && DateTime.now().isAfter(expireDate.minusMonths(6))) {
            view.addDetailToLeftView(expireDateText, "KioskExpiration");
        }
        view.addDetailToLeftView(durationText, "Duration");
        // At most one of the rentable-info and rental-period rows is shown. An asset that is
        // neither rentable nor buyable gets neither.
        if (!assetDetail.isRentable && assetDetail.isBuyable) {
            view.addDetailToLeftView(rentFromDateText, "RentableInfo");
        } else if (assetDetail.isRentable) {
            view.addDetailToLeftView(rentalPeriodText, "RentalPeriod");
        }
        for (Person person : assetDetail.directors) {
            view.addDirectorToView(person);
        }

        // Lists the first six actors (indexes 0 to 5). Reaching index 6 adds the show more link
        // with the whole list and stops. Eight actors show six names plus the link; exactly six
        // show all six and no link.
        for (int i = 0; i < assetDetail.actors.size(); i++) {
            if (i > 5) {
                view.addShowMoreButtonToActorView(assetDetail.actors);
                break;
            }

            view.addActorToView(assetDetail.actors.get(i), "actor");
        }

        // The container is made visible only after all rows and the cover request are in place.
        view.updateImageCover(assetDetail.coverImageUrl);
        view.showDetailContainer();
    }

    /**
     * Load related assets to the currently opened asset detail
     *
     * @param assetId The id of the parent fenroro asset id
     * @param type    The type of parent, either series or movie
     */
    public void loadRelatedAssets(int assetId, String type) {
        // The request is subscribed on the io scheduler and observed on the main thread, so
        // updateRelatedAssets touches views on the UI thread.
        Observable<ArrayList<CategoryAsset>> observable = FenroroApiModelWrapper.doRelatedAssetRequest(assetId, type, kioskIdProvider.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // An error only prints a stack trace, and the related list keeps its previous content.
        relatedAssetSubscription = observable.subscribe(result -> {
            view.updateRelatedAssets(result);
        }, Throwable::printStackTrace);
    }

    /**
     * List the rest of Actors
     */
    public void listRestOfActors(List<Person> actors) {
        // Starts at index 6 to skip the actors that addDetailsToView already showed. The show less
        // handler removes rows by the "extraActor" tag. A list of six or fewer actors adds
        // nothing.
        for (int i = 6; i < actors.size(); i++) {
            view.addActorToView(actors.get(i), "extraActor");
        }
    }

    /**
     * Builds "label: value" text with the value part in bold.
     *
     * @param tag  The tag (key) of the label of the data e.g. Provider
     * @param text The display text value
     * @return The SpannableStringBuilder
     */
    private SpannableStringBuilder addBoldToText(String tag, String text) {
        // The bold span starts at tag.length() + 2 to skip the colon and the space. With tag
        // "Provider" and text "X", the value is "Provider: X" and bold starts at index 10,
        // covering only "X".
        String value = String.format("%s: %s", tag, text);

        SpannableStringBuilder boldSpannable = new SpannableStringBuilder(value);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span is inclusive at both ends, so text inserted later at its edges would also be
        // bold.
        boldSpannable.setSpan(boldSpan, tag.length() + 2, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return boldSpannable;
    }

    /**
     * Plain text with no label and no bold span, used for the rental-over message.
     */
    private SpannableStringBuilder addText(String text) {
        return new SpannableStringBuilder(text);
    }

    /***
     * Handle Rx subscription for related assets.
     * If there is a subscription, unsubscribe it.
     */
    public void onPause() {
        // The subscription is null until loadRelatedAssets has run, and only the latest one is
        // held.
        if (relatedAssetSubscription != null) {
            relatedAssetSubscription.unsubscribe();
        }
    }

    /**
     * Adds a previous-purchase row for the customer. purchaseDate is read as milliseconds, and a
     * year of 1970 counts as no date. The label says purchased when purchaseType equals "buy" and
     * rented-from otherwise. The fixed "RentedPreviously" tag makes a repeat call update the same
     * row.
     */
    public void receivedCustomerAssetDetails(CustomerAssetDetail details) {
        DateTime purchaseDate = new DateTime(details.purchaseDate);
        if (purchaseDate.year().get() != 1970) { /* A date in 1970 is treated as no purchase date */
            int purchaseStringKey = R.string.asset_detail_rental_from_date;
            // equals is called on the constant, so a null purchaseType falls through to the rental
            // label.
            if ("buy".equals(details.purchaseType)) {
                purchaseStringKey = R.string.asset_detail_purchased;
            }

            String rentedFromDateTitle = FenroroApplication.get().getFenroroString("", purchaseStringKey);
            SpannableStringBuilder rentFromDateText = addBoldToText(rentedFromDateTitle, dateTimeFormatter.print(purchaseDate));

            view.addDetailToLeftView(rentFromDateText, "RentedPreviously");
        }
    }
}
