package no.fenroro.tvoveralt.businessLogic.util;

/**
 * DeviceInfo implements this with an id kept in SharedPreferences.
 */
public interface IDeviceInfo {

    /**
     * Returns a unique UUID for this device that will persist for the life of the app installed.
     */
    String getDeviceId();

    /**
     * Returns a device-friendly name including manufacturer and device model.
     */
    String getDeviceName();
}
