/*
 * Drives MainActivity's on-demand section under Robolectric against the server from StandIns and
 * checks what its pages show. Each test first calls start(), which saves credentials, builds the
 * activity, waits for the login, taps the On demand button and keeps the resulting
 * NativeVodFragment in vod. After that, content() reads whichever page fragment sits in that
 * fragment's content frame. Network answers are delivered on the main looper, so every check runs
 * through waitFor, which idles the looper until the condition holds or 30 seconds pass. Lists are
 * compared by the tags on their attached rows, and on-screen text is gathered by walking the view
 * tree.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.frontpage.FrontFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.person.PersonFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.search.VodSearchFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The on-demand pages, opened from the start page's On demand button, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")  // a tall screen shows whole lists without scrolling
public class NativeVodTest {

    /**
     * Built anew by start() in each test; texts() and search() read its window, so start() must
     * run before them.
     */
    private MainActivity activity;
    /**
     * Set only by start(); content() and every button lookup on the on-demand page go through it.
     */
    private NativeVodFragment vod;

    @BeforeClass
    public static void startApi() throws Exception {
        // Called once for the class, before any activity sends requests to it.
        StandIns.server();
    }

    @Before
    public void openOnDemand() throws Exception {
        // Repeated before each test with the current application, because Robolectric gives every
        // test its own application instance.
        StandIns.pointIon(RuntimeEnvironment.getApplication());
        // Resets the static authentication state so a login from an earlier test does not carry
        // over; start() then waits for a fresh user login.
        Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;
    }

    /** Promotions and the category tree show; a drawer category sorts newest, alphabetical and most popular. */
    @Test
    public void frontPageShowsPromotionsAndCategoryTreeAndACategorySortsThreeWays() throws Exception {
        start("kari", "nordlys");
        waitFor("the promotions", () -> texts().containsAll(Arrays.asList("Fjordens hemmelighet", "Siste tog fra Bergen", "Havnebyen")));
        assertTrue(content() instanceof FrontFragment);
        // The front page's category rows: the groups shown with banners.
        LinearLayout rows = content().getView().findViewById(R.id.front_category_container);
        // Waits until exactly one category row exists, then collect() gathers only the texts of
        // that row that are shown.
        waitFor("the category rows", () -> rows.getChildCount() == 1);
        List<String> row = new ArrayList<>();
        collect(rows, row);
        assertTrue(row.toString(), row.contains("Ukens filmer"));

        vod.getView().findViewById(R.id.bBrowse).performClick();
        ExpandableListView tree = vod.getView().findViewById(R.id.vodListView);
        // Four top-level groups while the tree is collapsed; the adapter check comes first because
        // getCount() is only meaningful once an adapter is set.
        waitFor("the category tree", () -> tree.getAdapter() != null && tree.getCount() == 4);
        tree.performItemClick(null, 0, 0);  // Film: opens its sub-categories
        // Idles the looper so the group expansion is applied before the rows are counted.
        idle();
        // Expanding group 0 adds its three children at positions 1 to 3, which takes the count
        // from 4 to 7, so position 3 is the third child.
        assertEquals(7, tree.getCount());
        tree.performItemClick(null, 3, 0);  // Film > Komedie
        idle();
        waitFor("Komedie", () -> content() instanceof CategoryFragment);
        View category = content().getView();
        assertEquals(View.VISIBLE, category.findViewById(R.id.sorting_container).getVisibility());
        // Kiosk 20: Kontorfesten (added 10 days ago, popularity 50), Kaffe og kaos (200 days ago, popularity 60).
        waitForIds(category, R.id.recyclerview, 1006, 1003);
        category.findViewById(R.id.alphabetical_button).performClick();
        // Alphabetical order compares the two titles, and the one starting "Ka" sorts before the
        // one starting "Ko", so 1003 now comes first.
        waitForIds(category, R.id.recyclerview, 1003, 1006);
        category.findViewById(R.id.latest_button).performClick();
        waitForIds(category, R.id.recyclerview, 1006, 1003);
        category.findViewById(R.id.most_popular_button).performClick();
        // Most popular ranks popularity 60 above 50, which again puts 1003 first; the newest order
        // put 1006 first because 10 days is more recent than 200.
        waitForIds(category, R.id.recyclerview, 1003, 1006);
    }

    /** A title search lists the matching movie; a search with no hits shows the empty view. */
    @Test
    public void titleSearchFindsTheMatchingAssetsOrShowsTheEmptyView() throws Exception {
        start("ola", "fjord2024");
        search("fjord");
        waitFor("the search", () -> content() instanceof VodSearchFragment);
        View search = content().getView();
        waitForIds(search, R.id.recyclerView, 1001);
        // The section header carries the hit count, so a single match reads "Movies (1)".
        assertTrue(texts().contains("Movies (1)"));
        assertEquals(View.GONE, search.findViewById(R.id.emptySearch).getVisibility());

        search("zzzz");
        // The second search brings a new view, so the check requires a view other than the first
        // one; otherwise the old page's state could satisfy it before the new result arrives.
        waitFor("the empty result", () -> content() instanceof VodSearchFragment && content().getView() != search
                && content().getView().findViewById(R.id.emptySearch).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) content().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A promoted movie's details, its director's page, then a series' seasons and episodes and a favourite. */
    @Test
    public void assetDetailsOpenThePersonPageAndTheSeriesEpisodesAndFavourite() throws Exception {
        start("ola", "fjord2024");
        waitFor("the promotions", () -> texts().contains("Fjordens hemmelighet"));
        // The category tree's Serier (no sub-categories) opens the series grid; the series opens its details.
        vod.getView().findViewById(R.id.bBrowse).performClick();
        ExpandableListView tree = vod.getView().findViewById(R.id.vodListView);
        waitFor("the category tree", () -> tree.getAdapter() != null && tree.getCount() == 4);
        // With the tree collapsed, position 1 is the second group itself; a group without
        // sub-categories opens its page directly.
        tree.performItemClick(null, 1, 1);
        waitFor("Serier", () -> content() instanceof CategoryFragment);
        View category = content().getView();
        waitForIds(category, R.id.recyclerview, 2000);
        // The grid reacts to touches through an item touch listener rather than click listeners,
        // so tap() sends touch events instead of calling performClick.
        tap(category.findViewById(R.id.recyclerview), 2000);
        waitFor("the series details", () -> content() instanceof AssetDetailDialogFragment);
        View detail = content().getView();
        waitFor("the episode tab", () -> detail.findViewById(R.id.asset_detail_episode_view_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.asset_detail_episode_view_container).performClick();
        // The newest season's episodes show first; season 1 is picked from the season list.
        waitFor("season 2's episodes", () -> texts().containsAll(Arrays.asList("Vinter", "Vår")));
        // Goes back from the episode list to the season list so that another season can be chosen.
        detail.findViewById(R.id.container_back).performClick();
        RecyclerView seasons = detail.findViewById(R.id.rvSeason);
        waitFor("the seasons", () -> find(seasons, "Havnebyen sesong 1") != null);
        // Every attached season row whose subtree shows the title gets clicked, not only the first
        // match.
        for (int i = 0; i < seasons.getChildCount(); i++) {
            if (find(seasons.getChildAt(i), "Havnebyen sesong 1") != null) {
                seasons.getChildAt(i).performClick();
            }
        }
        // Requiring that "Vinter" is gone shows that season 1's episodes replaced season 2's
        // rather than being appended to them.
        waitFor("season 1's episodes", () -> texts().containsAll(Arrays.asList("Ankomst", "Tåke", "Fangst")) && !texts().contains("Vinter"));

        // Favourite: added, then removed.
        View favourite = detail.findViewById(R.id.favorite_view_container);
        TextView favouriteText = detail.findViewById(R.id.bottom_bar_favorite_text);
        // Each favourite step waits for the button to be enabled together with the expected label,
        // so the next click never lands while it is disabled.
        waitFor("the favourite button", favourite::isEnabled);
        assertEquals(activity.getString(R.string.favorite), favouriteText.getText().toString());
        favourite.performClick();
        waitFor("the favourite added", () -> favourite.isEnabled() && favouriteText.getText().toString().equals(activity.getString(R.string.favorited)));
        favourite.performClick();
        waitFor("the favourite removed", () -> favourite.isEnabled() && favouriteText.getText().toString().equals(activity.getString(R.string.favorite)));

        // The info tab's director opens the person page with that person's assets.
        detail.findViewById(R.id.asset_detail_info_view_container).performClick();
        waitFor("the director", () -> find(detail, "Ingrid Dahl") != null);
        find(detail, "Ingrid Dahl").performClick();
        waitFor("the person page", () -> content() instanceof PersonFragment);
        View person = content().getView();
        waitForIds(person, R.id.recycler_view, 1001, 1004, 2100, 2200);  // movies and seasons (assetType=movie,season)
        assertEquals("Ingrid Dahl", ((TextView) person.findViewById(R.id.title)).getText().toString());
    }

    // Set-up and helpers

    /** Types the query in the toolbar's search field of the native VOD page and submits it. */
    private void search(String query) {
        // actionMenu() returns null when the window has no ActionMenuView, in which case this line
        // throws instead of searching.
        MenuItem item = actionMenu(activity.getWindow().getDecorView()).getMenu().findItem(R.id.menu_item_search);
        assertTrue(item.isVisible());
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    /**
     * Depth-first search that returns the first ActionMenuView found in child order.
     */
    private static ActionMenuView actionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void start(String user, String password) throws Exception {
        // commit() writes synchronously, so MainActivity finds the credentials when it starts up.
        Settings.getPref(RuntimeEnvironment.getApplication()).edit().putString("user", user).putString("password", password).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the login", () -> Settings.isLoggedInByUser() && activity.findViewById(R.id.progress_container).getVisibility() == View.GONE);
        activity.findViewById(R.id.vod_button).performClick();
        // Waits for the fragment to be added and also for its view to exist, because the button
        // lookups that follow need the view.
        waitFor("On demand", () -> activity.getSupportFragmentManager().findFragmentByTag("NativeVodFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("NativeVodFragment").getView() != null);
        vod = (NativeVodFragment) activity.getSupportFragmentManager().findFragmentByTag("NativeVodFragment");
    }

    private Fragment content() {
        // Returns null until the on-demand fragment has put a page into its content frame.
        return vod.getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The asset ids (row tags) a list shows, in order. */
    private static List<Object> ids(View page, int listId) {
        // Only rows currently attached to the RecyclerView are counted, which is why the tall
        // screen qualifier matters; rows with no tag, such as headers, are skipped.
        RecyclerView list = page.findViewById(listId);
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                ids.add(list.getChildAt(i).getTag());
            }
        }
        return ids;
    }

    private void waitForIds(View page, int listId, Object... expected) throws InterruptedException {
        // The comparison is order-sensitive, and int arguments box to Integer, so it only matches
        // rows whose tags are Integer objects.
        waitFor("the list " + Arrays.asList(expected), () -> ids(page, listId).equals(Arrays.asList(expected)));
    }

    /** A tap on the row showing that asset, as the list's item touch listener sees it. */
    private static void tap(RecyclerView list, int assetId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches only Integer tags; a row tagged with a Long holding the same number would
            // not match.
            if (Integer.valueOf(assetId).equals(row.getTag())) {
                // Aims at the row's centre in the list's coordinates; for example, a row from top
                // 200 to 500 gives y = 350.
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event comes 50 ms after the down event at the same point, so the listener
                // sees a short tap rather than a drag.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Idles the looper so that whatever the tap opens is processed before the caller
                // checks for it.
                idle();
                return;
            }
        }
        // Fails when no attached row carries that asset's tag.
        fail("no row shows " + assetId);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown() is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        // Returns the first TextView, in depth-first order, that is shown and whose text matches
        // exactly; null when there is none.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the looper's clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (Volley and Rx answer on it) until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, and the 5 ms sleeps give background request threads
        // time to post their answers onto the looper.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        // The failure message lists the texts visible at timeout so a stuck screen can be
        // diagnosed.
        fail("timed out waiting for " + what + "; the screen shows " + texts());
    }
}
