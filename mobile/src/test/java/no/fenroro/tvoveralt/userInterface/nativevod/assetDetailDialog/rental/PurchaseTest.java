/*
 * Covers renting and buying from the rent and buy buttons on the carousel cards of the on-demand
 * front page. A card button makes MainActivity start PurchaseDialogActivity for a result.
 * Robolectric records that start, and openPurchaseDialog builds the purchase activity from the
 * recorded intent, then waits for its format step. The server's billing-paid switch is turned on
 * inside one test and reset after every test, and the methods run in name order.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static no.fenroro.tvoveralt.StandIns.findText;
import static no.fenroro.tvoveralt.StandIns.startLoggedIn;
import static no.fenroro.tvoveralt.StandIns.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.InfoDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;

/** Rent and buy from the VOD front page's carousel, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    /**
     * The card is found by this exact title text; the asset id 1001 reappears in the player intent
     * checked by buyPaidOffersWatchNow.
     */
    private static final String TITLE = "Fjordens hemmelighet"; // 1001, promoted, rent 39/49, buy 149/199

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @After
    public void unpaid() throws Exception {
        // Runs after every test, so the paid state set by buyPaidOffersWatchNow does not carry
        // into a later test.
        StandIns.server().setBillingPaid(false);
    }

    /** Buy restriction on: a wrong password is refused, the right one opens the wizard; the rent is not paid. */
    @Test
    public void askPasswordThenRentUnpaid() throws Exception {
        MainActivity main = startLoggedIn("ola", "fjord2024");
        // Set before the card click so that the rent button asks for the password first.
        Settings.getPref(main).edit().putBoolean("buyRestriction", true).commit();
        clickCarouselButton(main, TITLE, R.id.rentContainer);

        // The password prompt is a ConfirmDialog under the tag "Confirm Dialog"; notice() reads
        // the same tag but only accepts an InfoDialog.
        ConfirmDialog dialog = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog");
        assertNotNull(dialog);
        View dialogView = dialog.getView();
        ((EditText) dialogView.findViewById(R.id.et_password)).setText("wrong");
        dialogView.findViewById(R.id.b_confirm).performClick();
        TextView error = dialogView.findViewById(R.id.tv_error_message);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // A wrong password shows an error and starts no activity for a result.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());

        ((EditText) dialogView.findViewById(R.id.et_password)).setText("fjord2024");
        dialogView.findViewById(R.id.b_confirm).performClick();
        // peek leaves the recorded start in place, so openPurchaseDialog can still take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        PurchaseDialogActivity purchase = openPurchaseDialog(main);

        View rentSd = purchase.findViewById(R.id.rent_sd_button);
        assertEquals("39,-", ((TextView) purchase.findViewById(R.id.tv_rent_sd_price)).getText().toString());
        rentSd.performClick();
        View spinner = purchase.findViewById(R.id.loading_spinner);
        // Waits for the spinner to be hidden, which marks the rent request as answered, before the
        // outcome is checked.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // Not paid: the wizard stays on the format step with no confirmation and no result for the caller.
        assertTrue(purchase.getSupportFragmentManager().findFragmentByTag("DIALOG") instanceof FormatChooserFragment);
        // RESULT_CANCELED is the default result code of an activity that has not set one, so this
        // confirms nothing was returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
    }

    /** Paid (the stand-in's test switch): buying offers watch now, download and later; watch now plays it. */
    @Test
    public void buyPaidOffersWatchNow() throws Exception {
        StandIns.server().setBillingPaid(true);
        MainActivity main = startLoggedIn("kari", "nordlys");
        clickCarouselButton(main, TITLE, R.id.buyContainer);
        PurchaseDialogActivity purchase = openPurchaseDialog(main);

        purchase.findViewById(R.id.buy_hd_button).performClick();
        waitFor(() -> purchase.getSupportFragmentManager().findFragmentByTag("DIALOG") instanceof PurchaseConfirmFragment);
        // Once payment succeeds, the purchase activity has set RESULT_OK for MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        assertEquals(purchase.getString(R.string.res_0x7f1100e7_dialog_purchaseconfirm_own),
                ((TextView) purchase.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.ll_download).getVisibility());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.ll_watchLater).getVisibility());

        purchase.findViewById(R.id.ll_watchNow).performClick();
        // getNextStartedActivity consumes the recorded start, unlike the peek calls above.
        Intent play = shadowOf(purchase).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1001, play.getIntExtra("no.fenroro.titanium.player.intent.fenroro.id", -1));
    }

    /** Logged out, renting a title ola has rented asks for the login, then says it is active; a rotation keeps that. */
    @Test
    public void rentWhileLoggedOutOfAnActiveTitleSaysSoAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the other tests, no credentials are saved before the activity is built, so the
        // app starts logged out.
        StandIns.freshProcess(app);
        StandIns.pointIon(app);
        // The controller is kept so that recreate() can later rebuild the activity the way a
        // rotation does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // LoginComplete is awaited even without a user, because the card buttons are clicked only
        // after this login step has finished.
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete);
        clickCarouselButton(controller.get(), "Siste tog fra Bergen", R.id.rentContainer);
        // The rent click on a logged-out app opens the dialog tagged "login_dialog", which
        // StandIns.logIn fills in with the credentials.
        StandIns.logIn((LogInDialog) controller.get().getSupportFragmentManager().findFragmentByTag("login_dialog"), "ola", "fjord2024");
        waitFor(() -> notice(controller.get()) != null);
        String title = ((TextView) notice(controller.get()).getView().findViewById(R.id.tv_title)).getText().toString();

        // recreate() replaces the activity, so every lookup after it goes through controller.get()
        // instead of the old instance.
        controller.recreate();
        waitFor(() -> notice(controller.get()) != null && notice(controller.get()).getView() != null);
        assertEquals(title, ((TextView) notice(controller.get()).getView().findViewById(R.id.tv_title)).getText().toString());
        // After the rebuild the notice is still shown and no purchase activity has been started.
        assertNull(shadowOf(controller.get()).peekNextStartedActivityForResult());
    }

    private static InfoDialog notice(MainActivity main) {
        Fragment notice = main.getSupportFragmentManager().findFragmentByTag("Confirm Dialog");
        // Returns null when the tag holds another dialog type, such as the password ConfirmDialog,
        // or holds nothing.
        return notice instanceof InfoDialog ? (InfoDialog) notice : null;
    }

    private static PurchaseDialogActivity openPurchaseDialog(MainActivity main) throws Exception {
        // Takes and consumes the recorded start; it fails with an exception if MainActivity
        // started nothing for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PurchaseDialogActivity purchase = Robolectric.buildActivity(PurchaseDialogActivity.class, intent).setup().get();
        // Waits until the wizard's first fragment, tagged "DIALOG", is the format chooser and its
        // buttons have been inflated.
        waitFor(() -> purchase.getSupportFragmentManager().findFragmentByTag("DIALOG") instanceof FormatChooserFragment
                && purchase.findViewById(R.id.rent_sd_button) != null);
        return purchase;
    }

    /** Opens On demand from the drawer and taps a button on the carousel card of the title. */
    private static void clickCarouselButton(MainActivity main, String cardTitle, int buttonId) throws Exception {
        // Drawer item 1 opens On demand.
        main.onClickedNavigationDrawerItem(1);
        // Waits until the card exists and its requested button is visible, because clicking a
        // hidden button would test nothing.
        waitFor(() -> card(main.getWindow().getDecorView(), cardTitle) != null
                && card(main.getWindow().getDecorView(), cardTitle).findViewById(buttonId).getVisibility() == View.VISIBLE);
        card(main.getWindow().getDecorView(), cardTitle).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View card(View view, String cardTitle) {
        View title = findText(view, cardTitle);
        // Climbs from the title text through its parents until it reaches the cover image or a
        // view that contains a rent button, which is treated as the card.
        while (title != null && title.getId() != R.id.coverImage && title.findViewById(R.id.rentContainer) == null) {
            title = (View) title.getParent();
        }
        return title;
    }

}
