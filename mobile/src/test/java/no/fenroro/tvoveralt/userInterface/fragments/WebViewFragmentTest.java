package no.fenroro.tvoveralt.userInterface.fragments;

import static no.fenroro.tvoveralt.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge;
import no.fenroro.tvoveralt.userInterface.MainActivity;

/** Drawer Help opens the web page with the session cookies and the JS bridge, logged in as ola. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Test
    public void helpPageGetsUrlCookiesAndBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(Settings::isLoggedInByUser);
        ListView drawer = activity.findViewById(R.id.lvNavigation);
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        shadowOf(Looper.getMainLooper()).idle();

        WebViewFragment help = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_content_frame);
        WebView webView = help.getView().findViewById(R.id.web_view);
        // The stand-in's configuration names no help page: the string default is used.
        String url = app.getString(R.string.HelpPageURLKey);
        String cookies = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("EMAIL=ola"));
        assertTrue(cookies, cookies.contains("PERMISSION=AUTH_BY_USERNAME"));
        assertTrue(cookies, cookies.contains("SESSIONID=" + Settings.getPref(app).getString("sessionTicket", "?")));

        // The page's script reaches the downloads through the bridge.
        WebAppJavascriptBridge bridge = (WebAppJavascriptBridge) shadowOf(webView).getJavascriptInterface("TVOveralt");
        assertEquals("[]", bridge.getAllActiveAssets());

        // A link that pushes another page loads that page in the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "altibox.chill://pushWebView?url=" + url));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
