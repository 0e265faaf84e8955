/*
 * Holds app-wide state as static fields that any class can read and change: cached channel, EPG
 * and VOD category lists, the current authentication state, device flags and user preferences.
 * Preference flags start at hard-coded defaults and are replaced by values from a private
 * SharedPreferences file when loadSettingsFromSharedPreferences runs. The same file stores the
 * "user" and "password" strings that verifyPasswordOffline and userIsLoggedIn read. Fonts are
 * loaded from assets on first request and then reused.
 */
package no.fenroro.tvoveralt.businessLogic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories;

public class Settings {

    public static boolean closeKeep = false;

    private static Typeface customNormalFont = null;
    private static Typeface customBoldFont = null;
    private static Typeface fenroroIconFont = null;


    public static Context context = null;

    public static ArrayList<GetChillStreams.Data.ChillStreams> channelArray = null;
    public static ArrayList<GetChillEPG.TVChannel> epgArray = null;

    public static ArrayList<Categories.Data.Category> vodCategories = null;

    /**
     * Maps both two-letter and three-letter language codes to a label string resource, so "nob",
     * "no" and "nor" all give the same Norwegian label.
     */
    public static HashMap<String, Integer> subtitleMap = new HashMap<String, Integer>() {{
        put("nob", R.string.subtitle_no);
        put("no", R.string.subtitle_no);
        put("nor", R.string.subtitle_no);
        put("dan", R.string.subtitle_da);
        put("da", R.string.subtitle_da);
        put("eng", R.string.subtitle_en);
        put("en", R.string.subtitle_en);
        put("fin", R.string.subtitle_fi);
        put("fi", R.string.subtitle_fi);
        put("swe", R.string.subtitle_se);
        put("se", R.string.subtitle_se);
        put("sv", R.string.subtitle_se);
    }};

    public static boolean hasMobileNetwork = true;

    public enum AuthenticationState {
        ANONYMOUS, AUTH_BY_IP, AUTH_BY_USERNAME
    }
    /**
     * Starts as ANONYMOUS and changes only when other code assigns it.
     */
    public static AuthenticationState authenticationState = AuthenticationState.ANONYMOUS;

    public static boolean isScrollingEnabled = false;
    public static boolean isTablet = false;

    public static boolean isAllow3G = false;
    public static boolean isWarn = true;
    public static boolean isDownloadLowQuality = false;


    //-- Shared preferences functions.
    public static SharedPreferences getPref(Context context) {
        // With no context there is no preferences file to open, so callers must handle a null
        // result.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("no.fenroro.tvoveralt.preferences.settings", Context.MODE_PRIVATE);
    }

    public static void loadSettingsFromSharedPreferences(Context context) {
        SharedPreferences pref = getPref(context);

        // When no preferences are available, the fields keep their current values; the fallback
        // defaults match the fields' initial values.
        if (pref != null) {
            isAllow3G = pref.getBoolean("isAllow3G", false);
            isWarn   = pref.getBoolean("isWarn", true);
            isDownloadLowQuality = pref.getBoolean("isDownloadLowQuality", false);
        }
    }

    //-- General functions.
    public static Typeface getCustomFont(Context c) {
        // The first call needs a non-null context; later calls return the cached font and ignore
        // the argument.
        if (customNormalFont == null) {
            customNormalFont = Typeface.createFromAsset(c.getAssets(), "GothamNarrow-FenroroGlyph-Book.otf");
        }
        return customNormalFont;
    }

    public static Typeface getCustomBoldFont(Context c) {
        if (customBoldFont == null) {
            customBoldFont = Typeface.createFromAsset(c.getAssets(), "GothamNarrow-FenroroGlyph-Medium.otf");
        }
        return customBoldFont;
    }

    public static boolean verifyPasswordOffline(String user, String password) {
        // Uses the static context field rather than a parameter, so that field must be set before
        // this is called, since getPref returns null for a null context.
        SharedPreferences pref = getPref(context);

        String savedUser = pref.getString("user", null);
        String savedPassword = pref.getString("password", null);

        // If nothing is saved, savedUser is null and equals is false, so every attempt is
        // rejected; user and password must themselves be non-null.
        if (!user.equals(savedUser) || !password.equals(savedPassword)) {
            return false;
        }

        return true;
    }

    public static boolean isAuthenticated() {
        // Both IP-based and username-based logins count as authenticated.
        return authenticationState == AuthenticationState.AUTH_BY_IP ||
               authenticationState == AuthenticationState.AUTH_BY_USERNAME;
    }

    public static boolean isLoggedInByUser() {
        return authenticationState == AuthenticationState.AUTH_BY_USERNAME;
    }

    public static boolean userIsLoggedIn(Context context) {
        SharedPreferences pref = getPref(context);

        String savedUser = pref.getString("user", null);
        String savedPassword = pref.getString("password", null);

        // True only when both a user and a password are stored, whatever their values.
        return savedUser != null && savedPassword != null;
    }

    public static String getDeviceLanguageCode() {
        // Any language other than en or da falls back to "no"; for example a Swedish device ("sv")
        // gets "no".
        String languageCode = Locale.getDefault().getLanguage();
        if (languageCode.equals("en")) {
            return "en";
        } else if (languageCode.equals("da")) {
            return "da";
        } else {
            return "no";
        }
    }


}
