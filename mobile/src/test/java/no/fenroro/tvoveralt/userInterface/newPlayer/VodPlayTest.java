/*
 * Drives one full play of a rented film under Robolectric. The test forces a Wi-Fi connection,
 * logs in, and stores a ten-minute bookmark through BookmarkModel, polling until the server reads
 * it back. It then taps the film's play area and feeds the recorded intent to a VodPlayerActivity
 * it builds itself, whose bookmark dialog must offer resuming at the stored time. Choosing restart
 * must end in the retry button near the start of the stream, and the info popup must appear
 * despite stopAllCalls and keep a PopupButton as its first row after a refresh.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static no.fenroro.tvoveralt.StandIns.findText;
import static no.fenroro.tvoveralt.StandIns.startLoggedIn;
import static no.fenroro.tvoveralt.StandIns.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkModel;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;

/** Play a rented film from the VOD front page, with a saved bookmark, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayTest {

    /**
     * Used both to find the film's card on the front page and to check the player's action bar
     * title, so it must match the title the server gives for 1002.
     */
    private static final String TITLE = "Siste tog fra Bergen"; // 1002, rented by ola

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Test
    public void playRentedFilmOffersResume() throws Exception {
        // The phone is on Wi-Fi (the host's default network is mobile, where streaming is off until allowed).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Set before login so the app sees Wi-Fi from its start; the arguments give the detailed
        // state, the network type, subtype 0, availability and the state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = startLoggedIn("ola", "fjord2024");
        // A bookmark saved on the server earlier (10 minutes in), through the app's own BookmarkModel.
        BookmarkModel bookmarks = new BookmarkModel();
        // The write is not taken as done when setProgress returns: the loop below reads it back
        // until the server reports ten minutes.
        bookmarks.setProgress(1002, Duration.standardMinutes(10));
        // Starts at ZERO so the loop can tell that no answer has come yet; the AtomicReference
        // carries the value from the io-thread subscriber to the polling thread.
        AtomicReference<Duration> saved = new AtomicReference<>(Duration.ZERO);
        waitFor(() -> {
            if (saved.get().equals(Duration.ZERO)) {
                // A read is issued on each poll while the value is still ZERO, so reads may
                // overlap until one lands; errors are ignored, which leaves ZERO and brings
                // another read on the next poll.
                bookmarks.getProgress(1002).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(saved::set, e -> { });
            }
            return saved.get().equals(Duration.standardMinutes(10));
        });

        // Drawer index 1 opens the on-demand front page, the same index ParentalTest names
        // ON_DEMAND.
        main.onClickedNavigationDrawerItem(1);
        // The card is looked up again on each poll, and its play area must also be visible before
        // it is clicked.
        waitFor(() -> card(main.getWindow().getDecorView()) != null
                && card(main.getWindow().getDecorView()).findViewById(R.id.playContainer).getVisibility() == View.VISIBLE);
        card(main.getWindow().getDecorView()).findViewById(R.id.playContainer).performClick();
        // Robolectric records the intent instead of launching the activity; getNextStartedActivity
        // takes it off the queue so it can be built by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start, resume and visible, so it starts
        // loading from the intent's extras.
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        VodPlayerActivity player = controller.get();
        // The fragment is added first and its view created later, so both must exist before its
        // buttons are searched.
        waitFor(() -> bookmarkDialog(player) != null && bookmarkDialog(player).getView() != null);
        View dialog = bookmarkDialog(player).getView();
        // Indexes 0 and 1 follow the depth-first order of collectButtons: resume comes first and
        // restart second, so reordering the dialog's layout breaks them.
        Button resume = findButton(dialog, 0);
        // Ten minutes in h:mm:ss form is (0:10:00); the assertion message shows the real text on
        // failure.
        assertTrue(resume.getText().toString(), resume.getText().toString().endsWith("(0:10:00)"));
        assertEquals(TITLE, player.getSupportActionBar().getTitle());

        // Restart: the stream opens from the beginning; the licence stand-in refuses the licence, so the player offers retry.
        ((View) findButton(dialog, 1).getParent()).performClick();
        VodPlayerController vod = player.vodNormalPlayerController;
        waitFor(() -> player.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        // A position under one minute shows that restart did not apply the ten-minute bookmark.
        assertTrue(vod.exoPlayerVodWrapper.getCurrentPosition().isShorterThan(Duration.standardMinutes(1)));

        // Info: its details request outlives a stop of all calls (as a re-login makes), and the popup's
        // estimated-end row stays a button when its time is refreshed.
        player.findViewById(R.id.btnInfo).performClick();
        // Called right after the click, so the details request is already under way when every
        // call is stopped; the dialog must still appear.
        FenroroApplication.get().getFenroroApi().stopAllCalls();
        waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("InfoDialog") != null);
        Bundle info = player.getSupportFragmentManager().findFragmentByTag("InfoDialog").getArguments();
        // The first row's object is kept so the wait below can compare by identity: it ends when
        // that entry is replaced, not when its text changes.
        Object shown = info.getParcelableArrayList("buttonTitles").get(0);
        waitFor(() -> info.getParcelableArrayList("buttonTitles").get(0) != shown);
        assertTrue(info.getParcelableArrayList("buttonTitles").get(0) instanceof PopupButton);
        // Ends the activity's lifecycle through pause, stop and destroy within the test.
        controller.pause().stop().destroy();
    }

    /**
     * Null until the player adds the fragment under the "BookmarkDialog" tag.
     */
    private static Fragment bookmarkDialog(VodPlayerActivity player) {
        return player.getSupportFragmentManager().findFragmentByTag("BookmarkDialog");
    }

    /**
     * Throws IndexOutOfBoundsException when the view holds fewer than index + 1 buttons with the
     * id R.id.button.
     */
    private static Button findButton(View view, int index) {
        java.util.List<Button> buttons = new java.util.ArrayList<>();
        collectButtons(view, buttons);
        return buttons.get(index);
    }

    /**
     * Pre-order and depth-first: a view is checked before its children, so buttons come out in
     * layout order.
     */
    private static void collectButtons(View view, java.util.List<Button> buttons) {
        if (view instanceof Button && view.getId() == R.id.button) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /**
     * Climbs from the view showing TITLE through its parents to the first one, itself included,
     * that holds a playContainer; returns null if the text is not found or no ancestor up to the
     * root has one.
     */
    private static View card(View root) {
        View view = findText(root, TITLE);
        while (view != null && view.findViewById(R.id.playContainer) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

}
