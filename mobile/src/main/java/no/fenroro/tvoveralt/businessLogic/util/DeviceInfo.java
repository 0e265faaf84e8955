/*
 * Supplies a device id, a random UUID made on the first request and then kept in shared
 * preferences, plus a display name built from the build manufacturer and model.
 */
package no.fenroro.tvoveralt.businessLogic.util;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

import javax.inject.Inject;

public class DeviceInfo implements IDeviceInfo {

    private SharedPreferences sharedPreferences;
    private final String SHARED_PREFERENCES_UUID = "uuid";

    @Inject
    public DeviceInfo(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public String getDeviceId() {
        String deviceId = null;
        // The assignment happens inside the test: a stored id is returned as it is, and only a
        // missing one is generated and saved.
        if ((deviceId = sharedPreferences.getString(SHARED_PREFERENCES_UUID, null)) == null) {
            UUID myuuid = UUID.randomUUID();
            deviceId = myuuid.toString();
            //save uuid to shared preferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SHARED_PREFERENCES_UUID, deviceId);
            // apply() writes to disk asynchronously, but later reads see the new value at once.
            editor.apply();
        }
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        return String.format("%s %s (Android)", Build.MANUFACTURER, Build.MODEL);
    }
}
