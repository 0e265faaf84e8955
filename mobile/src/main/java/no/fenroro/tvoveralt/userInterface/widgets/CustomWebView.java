/*
 * WebView for embedded pages that, on construction, injects the age and buy restriction models,
 * enables JavaScript, DOM storage, the app cache and pinch zoom without on-screen buttons, and
 * gives itself a transparent background. loadUrl unwraps a pushWebView link to the address it
 * carries before loading. generateCookie clears every cookie and then writes a set of KEY=value
 * cookies for one URL. It draws them from shared preferences, the API manager singleton, Settings
 * and the injected models, so the page can read session, user and device details.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;

public class CustomWebView extends WebView {

    /**
     * Filled by Injector.inject during init; generateCookie reads its restriction age for the
     * AGERESTRICTION cookie.
     */
    @Inject
    AgeRestrictionModel ageRestrictionModel;

    /**
     * Filled during init; its buy restriction becomes the CONFIRMBUY cookie.
     */
    @Inject
    BuyRestrictionModel buyRestrictionModel;

    public CustomWebView(Context context) {
        super(context);
        this.init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * All three constructors run this, and injection comes first so both model fields are set
     * before generateCookie can read them.
     */
    private void init() {
        Injector.inject(this);

        this.initSettings();
        this.initBackgroundColor();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = this.getSettings();

        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // The cache size cap is applied only on API levels below 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setAppCacheMaxSize(50 * 1024 * 1024);
        }

        settings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With overview mode on, the page is laid out at its viewport width and zoomed out to fit
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);

        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void loadUrl(String url) {
        // Capture stops at the first character outside word characters, colon, slash and dot, so a
        // query string after '?' in the url parameter is dropped. URLs without this pattern load
        // unchanged.
        Pattern regex = Pattern.compile("altibox.chill://pushWebView\\?url=([\\w:/\\.]+)");
        Matcher regexMatcher = regex.matcher(url);

        if (regexMatcher.find()) {
            url = regexMatcher.group(1);
        }

        super.loadUrl(url);
    }

    private void initBackgroundColor() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A null URL returns without touching any cookie.
     */
    public void generateCookie(String url) {
        if (url == null) {
            return;
        }

        Timber.d("generateCookie(" + url + ")");

        // Keeps the text from "http" on only when it occurs exactly once. A pushWebView link whose
        // parameter starts with http splits into two parts, and the second gets "http" put back in
        // front. A plain https address splits into an empty part and the rest, so it comes back
        // unchanged, and an address containing "http" twice is left as it is.
        String[] splitUrl = url.split("http");
        if (splitUrl.length == 2) {
            url = "http" + splitUrl[1];
        }

        Timber.d("generateCookie() - customUrl: " + url);

        // Null when no ticket is stored, or empty when the view has no context.
        String sessionId = this.getPreferencesString("sessionTicket");

        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and up use the variant that takes a completion callback; older releases use the
        // call without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(value -> Timber.d("All cookies removed."));
        } else {
            cookieManager.removeAllCookie();
        }


        if (sessionId != null) {
            String cookieString = this.getCookieString(url, "SESSIONID", sessionId);
            if (cookieString != null) {
                cookieManager.setCookie(url, cookieString);
            }
        }

        String ageRestrictionCookieString = this.getCookieString(url, "AGERESTRICTION", String.valueOf(this.ageRestrictionModel.getRestriction().age));
        cookieManager.setCookie(url, ageRestrictionCookieString);

        if (FenroroApiManager.getInstance().username != null) {
            String emailCookieString = this.getCookieString(url, "EMAIL", FenroroApiManager.getInstance().username);
            cookieManager.setCookie(url, emailCookieString);
        }

        String apiUrlCookieString = this.getCookieString(url, "APIURL", "https://api.provider.example/tv/api/");
        cookieManager.setCookie(url, apiUrlCookieString);

        String imageApiUrlCookieString = this.getCookieString(url, "IMAGESCALERURL", FenroroApplication.get().getFenroroString("ImageScalerUrlKey", this.getContext(), R.string.imageScalerUrl));
        cookieManager.setCookie(url, imageApiUrlCookieString);

        String embeddedCookieString = this.getCookieString(url, "EMBEDDED", "true");
        cookieManager.setCookie(url, embeddedCookieString);

        String deviceCookieString = this.getCookieString(url, "DEVICE", "Android Phone");
        cookieManager.setCookie(url, deviceCookieString);

        String confirmBuyCookieString = this.getCookieString(url, "CONFIRMBUY", String.valueOf(this.buyRestrictionModel.getBuyRestriction()));
        cookieManager.setCookie(url, confirmBuyCookieString);

        String languageCookieString = this.getCookieString(url, "LANGUAGE", FenroroApiManager.getInstance().countryCode);
        cookieManager.setCookie(url, languageCookieString);

        String kioskIdCookieString = this.getCookieString(url, "KIOSKID", String.valueOf(FenroroApiManager.getInstance().kioskId));
        cookieManager.setCookie(url, kioskIdCookieString);

        String permissionCookieString = this.getCookieString(url, "PERMISSION", Settings.authenticationState.toString());
        cookieManager.setCookie(url, permissionCookieString);

        Timber.d("generateCookie() - cookies set for: " + url);
    }

    /**
     * The url argument is not used; the result is just key and value joined by "=", for example
     * "DEVICE=Android Phone", with no domain, path or expiry attributes.
     */
    private String getCookieString(String url, String key, String value) {
        return String.format("%s=%s", key, value);
    }

    /**
     * Three outcomes: an empty string when there is no context, null when the key is not stored,
     * otherwise the stored value from the app's private settings file.
     */
    private String getPreferencesString(String key) {
        if (this.getContext() == null) {
            return "";
        }

        SharedPreferences sharedPref = this.getContext().getSharedPreferences("no.fenroro.tvoveralt.preferences.settings", Context.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }
}
