package no.fenroro.tvoveralt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.application.RootModuleProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.standin.StandInServer;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the phone tests and the runner: the operator's API stand-in, started once per JVM, with the
 * JVM pointed at it by settings (proxy and trust store), and Ion, which opens its own connections, pointed the same way.
 */
public final class StandIns {

    private static StandInServer server;

    private StandIns() {
    }

    /** Starts the API stand-in before the app builds its HTTP clients. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            server.installJvmSettings();
        }
        return server;
    }

    /**
     * Each test gets a new Application but the app's statics stay within a test class: the object graph, the API
     * manager and the login state start as in a new process.
     */
    public static void freshProcess(Application app) throws Exception {
        Field instance = FenroroApiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Injector.objectGraph = null;
        Injector.init(RootModuleProvider.getRootModule(app), app);
        Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;
    }

    /** Starts the app with the user's credentials stored, as after an earlier login, and waits for its login. */
    public static MainActivity startLoggedIn(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshProcess(app);
        pointIon(app);
        Settings.getPref(app).edit().putString("user", user).putString("password", password).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete);
        return main;
    }

    /** Types the user and password into the login dialog and taps its login button. */
    public static void logIn(LogInDialog dialog, String user, String password) {
        View view = dialog.getView();
        ((TextView) view.findViewById(R.id.dialog_et_username)).setText(user);
        ((TextView) view.findViewById(R.id.dialog_et_password)).setText(password);
        view.findViewById(R.id.dialog_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (Volley and Rx answer on it) until the condition holds, for 30 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the row of the popup dialog (shown under the tag) that carries the text. */
    public static void clickPopupButton(FragmentActivity activity, String tag, String text) {
        PopupDialog popup = (PopupDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, popup);
        ArrayList<View> found = new ArrayList<>();
        popup.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View row = found.get(0);
        while (row.getId() != R.id.layout_button) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view under the view that shows exactly this text. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ion resolves hosts itself and asks the trust manager with the auth type "SSL", which Android's platform trust
     * manager takes and the JVM's refuses: give it the proxy and the JVM's trust store as a phone would have them.
     */
    public static void pointIon(Context context) throws Exception {
        server();
        Ion ion = Ion.getDefault(context);
        ion.configure().proxySecure(System.getProperty("https.proxyHost"), Integer.getInteger("https.proxyPort"));
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        final X509TrustManager jvm = (X509TrustManager) factory.getTrustManagers()[0];
        ion.getHttpClient().getSSLSocketMiddleware().setTrustManagers(new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                jvm.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                jvm.checkServerTrusted(chain, "UNKNOWN");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return jvm.getAcceptedIssuers();
            }
        }});
    }
}
