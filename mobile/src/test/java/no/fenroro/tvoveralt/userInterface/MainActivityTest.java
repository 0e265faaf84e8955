/*
 * Checks MainActivity end to end under Robolectric: start-up on the start page, drawer navigation,
 * login and logout through their dialogs, the session keep-alive, offline mode, the storage
 * permission, and the error paths of a wrong password, a line on another platform and a refused
 * permission. Most tests begin with start(), which builds the activity and waits until the
 * start-up login is complete and the progress view is gone. Answers from the network arrive on the
 * main looper, so the helpers idle it and waitFor polls a condition under a 30-second limit.
 * Analytics checks count the hits sent before an action and search only those sent after it.
 */
package no.fenroro.tvoveralt.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment;
import no.fenroro.tvoveralt.userInterface.fragments.StartPageFragment;
import no.fenroro.tvoveralt.userInterface.fragments.WatchTvFragment;
import no.fenroro.tvoveralt.userInterface.settings.SettingsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Start-up, login/logout, offline mode and the storage permission, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Starts the API server from StandIns once for the class; start() waits on the login made
        // against it.
        StandIns.server();
    }

    @Test
    public void opensOnTheStartPageWithTheDrawer() throws Exception {
        MainActivity activity = start();
        assertTrue(page(activity, R.id.rl_content_frame) instanceof StartPageFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.error_container).getVisibility());
        assertTrue(InstrumentationCallbacks.getLifecycleEvents().toString().contains(MainActivity.class.getName() + ":2"));
        View drawer = activity.getDrawerLayout().getView();
        // Six drawer entries; position 4 is the settings entry used throughout.
        assertEquals(6, ((ListView) drawer.findViewById(R.id.lvNavigation)).getAdapter().getCount());
        // Nobody is logged in at start, so the drawer shows its login header.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.rlLoginContainer).getVisibility());

        // Hits sent before this point are skipped, so start-up events cannot satisfy the checks
        // below.
        int hits = hits().size();
        openDrawer(activity);
        assertTrue(tracked(hits, "Main menu", "Menu", "Main menu"));
        clickDrawerItem(activity, 4);
        // Settings opens in its own container, not the main content frame.
        assertTrue(page(activity, R.id.settings_fragment) instanceof SettingsFragment);
        assertTrue(tracked(hits, "Main menu", "Menu", "Settings"));
        activity.onBackPressed();
        idle();
        // Back pops settings and leaves its container empty.
        assertNull(page(activity, R.id.settings_fragment));
        activity.findViewById(R.id.watch_tv_button).performClick();
        idle();
        // The start page is still in the main frame after back, so the watch-TV button can be
        // clicked.
        assertTrue(page(activity, R.id.rl_content_frame) instanceof WatchTvFragment);
    }

    @Test
    public void logInKeepTheSessionAndLogOut() throws Exception {
        MainActivity activity = start();
        View drawer = activity.getDrawerLayout().getView();
        int hits = hits().size();
        LogInDialog dialog = openLogIn(activity);
        StandIns.logIn(dialog, "ola", "fjord2024");
        // All three must hold at once: a stored user login, the dialog gone, and the login state
        // finished.
        waitFor(() -> Settings.isLoggedInByUser() && !dialog.isAdded()
                && FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete, "the login");
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.rlLoggedinContainer).getVisibility());
        // The user's name, or the user name when the login's status answer came after its token.
        assertTrue(((TextView) drawer.findViewById(R.id.tvLoggedInUsername)).getText().toString().toLowerCase().startsWith("ola"));
        assertTrue(tracked(hits, "Login", "Log in", "Login success"));
        // The stand-in's users are on the IPTV platform: platform detection lets them in.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_popup"));

        // The keep-alive timer runs out and the session is renewed, not dropped.
        String ticket = FenroroApiManager.getInstance().sessionTicket;
        // Moves the main looper's clock on 301 seconds; the wall clock and the 30-second limit of
        // waitFor are not affected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        // msToNextKeepAlive reads 0 while a keep-alive call is waited for, so a positive value
        // means its answer has come.
        waitFor(() -> msToNextKeepAlive() > 0, "the keep-alive answer");
        // The same ticket means the session was renewed rather than replaced by a new login.
        assertEquals(ticket, FenroroApiManager.getInstance().sessionTicket);
        assertTrue(Settings.isLoggedInByUser());

        clickDrawerItem(activity, 4);
        // The settings log-in/out button opens the logout confirmation tagged logout_dialog.
        page(activity, R.id.settings_fragment).getView().findViewById(R.id.btnLogInOut).performClick();
        idle();
        DialogFragment logout = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("logout_dialog");
        logout.getView().findViewById(R.id.layout_button).performClick();
        // loginState must be back at LoginComplete even though the user is no longer logged in.
        waitFor(() -> !Settings.isLoggedInByUser() && !logout.isAdded()
                && FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete, "the logout");
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.rlLoginContainer).getVisibility());
        // Logout also removes the stored user name.
        assertNull(Settings.getPref(activity).getString("user", null));
        assertTrue(tracked(hits, "Login", "Log out", "Logout success"));
    }

    @Test
    public void offlineOnlyOfflinePagesStayReachable() throws Exception {
        MainActivity activity = start();
        View offline = activity.findViewById(R.id.offline_container);
        activity.findViewById(R.id.watch_tv_button).performClick();
        idle();
        assertTrue(page(activity, R.id.rl_content_frame) instanceof WatchTvFragment);

        // Clears the active network and sends the connectivity broadcast so the app checks the
        // network again; the offline overlay must then show.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, offline.getVisibility());

        // The offline button leads to the downloads page and hides the overlay.
        activity.findViewById(R.id.offline_button).performClick();
        idle();
        assertTrue(page(activity, R.id.rl_content_frame) instanceof MyDownloadFragment);
        assertEquals(View.GONE, offline.getVisibility());

        clickDrawerItem(activity, 1);
        // Drawer entry 1 while offline brings the overlay back and leaves the downloads page in
        // place.
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertTrue(page(activity, R.id.rl_content_frame) instanceof MyDownloadFragment);
        clickDrawerItem(activity, 4);
        assertTrue(page(activity, R.id.settings_fragment) instanceof SettingsFragment);
        // Settings stays reachable while offline and hides the overlay.
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void choosingTheSdCardAsksForTheStoragePermission() throws Exception {
        MainActivity activity = start();
        Spinner storage = openStorageSetting(activity);
        chooseSdCard(storage);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code the result below is delivered with.
        assertEquals(0, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The grant only changes what the shadow reports; Robolectric does not deliver the result,
        // so onRequestPermissionsResult is called by hand.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(activity.getString("contextPermissionStorageGranted", R.string.contextPermissionStorageGranted), snackbarText(activity));
        // The choice goes on: the app asks to confirm moving the downloads.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("storageDialog"));
    }

    // ---- error paths ----

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        MainActivity activity = start();
        int hits = hits().size();
        LogInDialog dialog = openLogIn(activity);
        StandIns.logIn(dialog, "ola", "wrong");
        TextView error = dialog.getView().findViewById(R.id.tv_error_message);
        waitFor(() -> error.getVisibility() == View.VISIBLE, "the error message");
        // The message shown is the app's own login-failed string.
        assertEquals(activity.getString("LoginFailedKey", R.string.fenroro_api_login_failed), error.getText().toString());
        // The dialog stays open for another try.
        assertTrue(dialog.isAdded());
        assertFalse(Settings.isLoggedInByUser());
        assertTrue(tracked(hits, "Login", "Log in", "Login failed"));
    }

    @Test
    public void phoneOnAnotherPlatformsLineShowsTheWrongPlatformDialog() throws Exception {
        // Anonymous on wifi, the app asks which platform the phone's line belongs to.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Makes the server report another platform for the phone's address; finally sets it back
        // so later tests see the default.
        StandIns.server().setPlatformAtAddress("HUAWEI");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog is searched for by type among all fragments, since no tag is used for it
            // here.
            waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PopupDialog),
                    "the wrong platform dialog");
            // Safe to get() because the wait above found one.
            PopupDialog dialog = (PopupDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PopupDialog).findFirst().get();
            assertEquals(activity.getString(R.string.wrong_platform_dialog_title),
                    ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            StandIns.server().setPlatformAtAddress(null);
        }
    }

    @Test
    public void refusedStoragePermissionLeavesTheStorageAsItWas() throws Exception {
        MainActivity activity = start();
        Spinner storage = openStorageSetting(activity);
        chooseSdCard(storage);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(0, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString("contextPermissionStorageDenied", R.string.contextPermissionStorageDenied), snackbarText(activity));
        // chooseSdCard never changes the spinner, so position 0 shows that the app did not move
        // the selection after the refusal.
        assertEquals(0, storage.getSelectedItemPosition());
        // No move confirmation follows a refusal.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("storageDialog"));
    }

    // ---- helpers ----

    private static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions, so the test does not start while the progress view still covers the
        // page.
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete
                && activity.findViewById(R.id.progress_container).getVisibility() == View.GONE, "the start-up login");
        return activity;
    }

    private static void openDrawer(MainActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
    }

    private static void clickDrawerItem(MainActivity activity, int position) {
        openDrawer(activity);
        ListView list = activity.getDrawerLayout().getView().findViewById(R.id.lvNavigation);
        // Taps a freshly built row for the position, as a user would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The host draws no frames, so the drawer's closing slide is finished here.
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** The drawer's login header opens the login dialog. */
    private static LogInDialog openLogIn(MainActivity activity) {
        openDrawer(activity);
        // The login header's click opens the dialog tagged login_dialog.
        activity.getDrawerLayout().getView().findViewById(R.id.rlLoginContainer).performClick();
        idle();
        return (LogInDialog) activity.getSupportFragmentManager().findFragmentByTag("login_dialog");
    }

    /** Settings, with an SD card in the phone besides the internal storage. */
    private static Spinner openStorageSetting(MainActivity activity) {
        // The first external files directory is marked removable and mounted, so settings lists it
        // next to internal storage and the spinner must hold two entries.
        File sdCard = activity.getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageRemovable(sdCard, true);
        ShadowEnvironment.setExternalStorageState(sdCard, Environment.MEDIA_MOUNTED);
        clickDrawerItem(activity, 4);
        Spinner storage = page(activity, R.id.settings_fragment).getView().findViewById(R.id.sStoragePath);
        assertEquals(2, storage.getAdapter().getCount());
        return storage;
    }

    /** The user picks the SD card in the storage list. */
    private static void chooseSdCard(Spinner storage) {
        // Calls the listener directly with position 1 rather than changing the spinner's
        // selection, so only the app's answer can move the spinner.
        storage.getOnItemSelectedListener().onItemSelected(storage, null, 1, 1);
        idle();
    }

    private static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // null when no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    /** How long until the session's next keep-alive call; 0 while one is waited for. */
    private static long msToNextKeepAlive() {
        try {
            // The field is private to FenroroApiManager, so reflection reads it; renaming it
            // breaks this helper only when it runs.
            java.lang.reflect.Field field = FenroroApiManager.class.getDeclaredField("msToNextKeepAlive");
            field.setAccessible(true);
            return field.getLong(FenroroApiManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment page(MainActivity activity, int container) {
        // Runs pending fragment transactions first, so the lookup sees the page just committed.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static List<Map<String, String>> hits() {
        // The analytics tracker keeps each hit it sends, oldest first, so a list index marks a
        // point in time.
        return EasyTracker.getInstance(RuntimeEnvironment.getApplication()).getSentHits();
    }

    /** Whether the Analytics stand-in got this event since hit number {@code from}. */
    private static boolean tracked(int from, String category, String action, String label) {
        List<Map<String, String>> hits = hits();
        // Only hits from index from onward; each is a map with &t the hit type, &ec category, &ea
        // action and &el label.
        for (Map<String, String> hit : hits.subList(from, hits.size())) {
            if ("event".equals(hit.get("&t")) && category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))
                    && label.equals(hit.get("&el"))) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (Volley and Rx answer on it) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Unlike the waitFor in the other files this one only idles, without moving the looper's
        // clock on, and checks the condition after each idle.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        // Reached only when the condition never held within 30 seconds; fail throws with what was
        // waited for.
        fail("timed out waiting for " + what);
    }
}
