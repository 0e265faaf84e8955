package no.fenroro.tvoveralt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.PairedDevice;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the watch app on Robolectric (the host): boots its Application and opens its launcher activity with a
 * phone paired. The phone answers the watch's hi as it does (channels with logos and their current and next
 * programmes, the default box, ready with a ticket); the runner then prints the texts (and the descriptions of
 * image buttons, in brackets) of the main menu the watch opens and writes its PNG to target/watch-start.png.
 * Run with: mvn -pl wear -am test -Dtest=StartWatch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWatch extends WatchTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        awaitMessage("/wear/state/hi");

        DateTime now = minuteNow();
        String[] names = {"NRK1", "TV 2", "TVNorge"};
        phonePutsChannels(1, names[0], 2, names[1], 3, names[2]);
        for (int id = 1; id <= names.length; id++) {
            phonePutsLogo(id);
            phonePutsEpg(id, names[id - 1],
                    program(id + "-now", "Dagsrevyen " + id, now.minusMinutes(10 * id), 45),
                    program(id + "-next", "Nyheter " + id, now.minusMinutes(10 * id).plusMinutes(45), 30));
        }
        PairedDevice.sendMessage("/wear/stb/default_stb/dec-1");
        PairedDevice.sendMessage("/phone/state/ready/ticket-1");

        waitFor("the main menu", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        show(launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next), "watch-start.png");
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
