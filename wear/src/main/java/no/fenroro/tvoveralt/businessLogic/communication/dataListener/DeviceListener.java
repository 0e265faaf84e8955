package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Interface for communicating with the device.
 */
public interface DeviceListener extends BaseDataListener {
}
