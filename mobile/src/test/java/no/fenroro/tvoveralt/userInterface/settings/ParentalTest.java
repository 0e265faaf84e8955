/*
 * Checks the parental settings under Robolectric. Each test logs in, opens settings through the
 * drawer, changes the age limit spinner or the buy checkbox, and answers the password
 * ConfirmDialog through confirm. The age test then checks that a rated film's play button and the
 * TV guide page's play link both ask first, and that the guide's URL gets the limit as a cookie.
 * The buy test checks that renting shows a confirm dialog and that cancel starts nothing. The last
 * test clears the dialog's callback and still expects it to close, with a network and with none.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static no.fenroro.tvoveralt.StandIns.findText;
import static no.fenroro.tvoveralt.StandIns.startLoggedIn;
import static no.fenroro.tvoveralt.StandIns.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestriction;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;

/** The age limit and the buy restriction, set on the settings page, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParentalTest {

    /**
     * Positions in the navigation drawer list as given to onClickedNavigationDrawerItem; they must
     * follow the drawer's order.
     */
    private static final int ON_DEMAND = 1;
    private static final int TV_GUIDE = 3;
    private static final int SETTINGS = 4;

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    /** A wrong password keeps the limit; with the right one it is 9, a film rated 12 asks first, web pages get it. */
    @Test
    public void ageLimitAsksBeforePlaying() throws Exception {
        MainActivity main = startLoggedIn("ola", "fjord2024");
        main.onClickedNavigationDrawerItem(SETTINGS);
        Spinner age = waitForView(main, R.id.sAgeRestriction);
        // Selecting alone does not apply the limit: it opens the password dialog, and the model
        // keeps its old value until confirm succeeds.
        age.setSelection(AgeRestriction.NINE.index);
        // The failed attempt leaves the dialog open, so the next confirm finds the same dialog and
        // types again.
        confirm(main, "wrong", false);
        assertEquals(AgeRestriction.NO_RESTRICTION, Injector.resolve(AgeRestrictionModel.class).getRestriction());
        confirm(main, "fjord2024", true);
        assertEquals(AgeRestriction.NINE, Injector.resolve(AgeRestrictionModel.class).getRestriction());

        // "Siste tog fra Bergen" (1002, rated 12) is rented by ola: its play button asks for the password first.
        main.onClickedNavigationDrawerItem(ON_DEMAND);
        View card = waitForCard(main, "Siste tog fra Bergen", R.id.playContainer);
        card.findViewById(R.id.playContainer).performClick();
        // Drains the main looper so whatever the click posts has run before the check that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity does not consume; null here means the click started no player
        // before the password.
        assertNull(shadowOf(main).peekNextStartedActivity());
        confirm(main, "fjord2024", true);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        // getIntExtra answers -1 when the extra is absent, so a missing id also fails the
        // assertion.
        assertEquals(1002, play.getIntExtra("no.fenroro.titanium.player.intent.fenroro.id", -1));

        main.onClickedNavigationDrawerItem(TV_GUIDE);
        WebView web = waitForView(main, R.id.web_view);
        // Waits for the first page load before reading the cookies for the guide's URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL comes from the fragment's arguments, so the cookie is read for the exact URL the
        // guide was given to load.
        String url = main.getSupportFragmentManager().findFragmentByTag("TvGuideFragment").getArguments().getString("custom_url");
        String cookies = CookieManager.getInstance().getCookie(url);
        // The limit is still NINE from the first part of this test, so the cookie must read 9; the
        // message prints all cookies on failure.
        assertTrue(cookies, cookies.contains("AGERESTRICTION=9"));

        // The page's play link for the same film asks first too.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "altibox.vod://playAsset/1002");
        // Calling the WebViewClient directly acts as the page's link; the app must answer with the
        // age_restriction fragment and start no activity.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("age_restriction") != null);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** The checkbox turns the buy restriction on (after the password) and a rent asks for it; off again. */
    @Test
    public void buyRestrictionOnAndOff() throws Exception {
        MainActivity main = startLoggedIn("ola", "fjord2024");
        main.onClickedNavigationDrawerItem(SETTINGS);
        CheckBox confirmBuy = waitForView(main, R.id.cb_confirm_buy);
        // The click asks for the password first, and the model stays false until confirmation.
        confirmBuy.performClick();
        confirm(main, "wrong", false);
        assertFalse(Injector.resolve(BuyRestrictionModel.class).getBuyRestriction());
        confirm(main, "fjord2024", true);
        assertTrue(Injector.resolve(BuyRestrictionModel.class).getBuyRestriction());
        // The checkbox must show checked too, not only the model.
        assertTrue(confirmBuy.isChecked());

        main.onClickedNavigationDrawerItem(ON_DEMAND);
        View card = waitForCard(main, "Fjordens hemmelighet", R.id.rentContainer);
        card.findViewById(R.id.rentContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Renting with the restriction on shows a ConfirmDialog under the same tag the password
        // prompts use.
        ConfirmDialog dialog = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.b_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must not start an activity for a result.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());

        main.onClickedNavigationDrawerItem(SETTINGS);
        // Looked up again after navigating away and back; it must still show the restriction as
        // on.
        CheckBox again = waitForView(main, R.id.cb_confirm_buy);
        assertTrue(again.isChecked());
        again.performClick();
        confirm(main, "fjord2024", true);
        assertFalse(Injector.resolve(BuyRestrictionModel.class).getBuyRestriction());
    }

    /** A password dialog that has lost its callback, as after a rotation, still closes on the right password. */
    @Test
    public void passwordDialogWithoutCallbackClosesOnlineAndOffline() throws Exception {
        MainActivity main = startLoggedIn("ola", "fjord2024");
        main.onClickedNavigationDrawerItem(SETTINGS);
        Spinner age = waitForView(main, R.id.sAgeRestriction);
        age.setSelection(AgeRestriction.NINE.index);
        // Drains the looper so the dialog exists before its callback is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog")).setCallback(null);
        // Without a callback the dialog must still close on the right password, which confirm
        // waits for.
        confirm(main, "fjord2024", true);

        // A null active network leaves the device offline for the second case.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((CheckBox) main.findViewById(R.id.cb_confirm_buy)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog")).setCallback(null);
        confirm(main, "fjord2024", true);
    }

    /** Types the password into the open ConfirmDialog; waits until it closes, or shows its error. */
    private static void confirm(MainActivity main, String password, boolean accepted) throws Exception {
        // Drains the main looper so a dialog posted by the caller's last click is attached before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog");
        assertNotNull(dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.et_password)).setText(password);
        view.findViewById(R.id.b_confirm).performClick();
        if (accepted) {
            // Success means the fragment has left the manager, so a dialog that stays open makes
            // the wait fail.
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog") == null);
        } else {
            // On a wrong password the dialog stays open, so its same view is polled until
            // tv_error_message shows.
            waitFor(() -> view.findViewById(R.id.tv_error_message).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * The cast is to whatever type the caller assigns to; a mismatch throws ClassCastException
     * where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T waitForView(MainActivity main, int id) throws Exception {
        waitFor(() -> main.findViewById(id) != null);
        return (T) main.findViewById(id);
    }

    /**
     * Polls until the card for the title exists and the given button inside it is visible, then
     * looks the card up once more to return it.
     */
    private static View waitForCard(MainActivity main, String title, int buttonId) throws Exception {
        waitFor(() -> card(main.getWindow().getDecorView(), title) != null
                && card(main.getWindow().getDecorView(), title).findViewById(buttonId).getVisibility() == View.VISIBLE);
        return card(main.getWindow().getDecorView(), title);
    }

    /**
     * Climbs until an ancestor holds a rentContainer, so a card found for its play button must
     * hold a rentContainer as well.
     */
    private static View card(View root, String title) {
        View view = findText(root, title);
        while (view != null && view.findViewById(R.id.rentContainer) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

}
