/*
 * Keeps the BaseTracker handed in by its injection adapter. When the class loads, it also formats
 * a static string of the device's Build properties.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import android.os.Build;

import javax.inject.Inject;

public class SetupPlayerTracker {
    private static String deviceInfo = String.format("Manufacture: %s, Model: %s, Bootloader: %s, Serial: %s, Display: %s",
            Build.MANUFACTURER, Build.MODEL, Build.BOOTLOADER, Build.SERIAL, Build.DISPLAY);

    private final BaseTracker tracker;

    @Inject
    public SetupPlayerTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }
}
