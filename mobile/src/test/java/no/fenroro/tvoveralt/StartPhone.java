package no.fenroro.tvoveralt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;

/**
 * Starts the phone app on Robolectric (the host): boots its Application, opens its launcher activity,
 * waits for its start-up login, prints the visible texts and writes a PNG of the screen to target/phone-start.png.
 * The API stand-in runs for it.
 * Run with: mvn -pl mobile -am test -Dtest=StartPhone -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhone {

    @Test
    public void start() throws Exception {
        StandIns.pointIon(RuntimeEnvironment.getApplication());
        show(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), "phone-start.png");
    }

    static void show(Intent launch, String png) throws Exception {
        if (launch == null || launch.getComponent() == null) {
            System.out.println("The launcher can't open yet: the manifest names no launcher activity.");
            return;
        }
        Class<?> launcher;
        try {
            launcher = Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher can't open yet: " + launch.getComponent().getClassName() + " is not built.");
            return;
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) launcher, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitForStartUpLogin();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Images fade in from their first drawn frame (Ion): draw, let the fade run, then draw the frame kept.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * The app logs in at start (its loading screen covers the page meanwhile); the answers come from the stand-in on
     * other threads and are delivered on the main looper: run it until the login is through, for at most 30 s.
     */
    static void waitForStartUpLogin() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (FenroroApiManager.getInstance().loginState != FenroroApiManager.LoginState.LoginComplete) {
            if (System.currentTimeMillis() > end) {
                System.out.println("The start-up login did not finish within 30 s; it is at "
                        + FenroroApiManager.getInstance().loginState + ".");
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
