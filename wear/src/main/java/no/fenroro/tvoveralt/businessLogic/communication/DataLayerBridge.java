/*
 * Process-wide relay between data layer code and screens: it holds at most one listener of each of
 * five kinds (device, channel overview, channel EPG, online set-top boxes, events and rules) and
 * forwards ready, changed and failed notifications to the matching one. Screens register through
 * the setters on the instance from getInstance, and notifiers call the forwarding methods on that
 * same instance. A notification sent while no listener of that kind is set is dropped, not queued.
 */
package no.fenroro.tvoveralt.businessLogic.communication;

import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DataChannelEpgListener;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DataChannelOverviewListener;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DeviceListener;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.EventAndRuleDataListener;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.OnlineStbListener;

public class DataLayerBridge {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DataLayerBridge dataLayerBridge;
    private DeviceListener deviceListener;
    private DataChannelOverviewListener dataChannelOverviewListener;
    private DataChannelEpgListener dataChannelEpgListener;
    private OnlineStbListener onlineStbListener;
    private EventAndRuleDataListener eventAndRuleDataListener;

    /**
     * Protected, so code outside this package that is not a subclass can obtain an instance only
     * through getInstance.
     */
    protected DataLayerBridge(){

    }

    /**
     * Returns the shared instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static DataLayerBridge getInstance() {
        if(dataLayerBridge == null) {
            dataLayerBridge = new DataLayerBridge();
        }

        return dataLayerBridge;
    }

    /**
     * Each setter replaces any listener of that kind already set, and passing null stops delivery
     * of that kind.
     */
    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setDataChannelOverviewListener(DataChannelOverviewListener dataChannelOverviewListener) {
        this.dataChannelOverviewListener = dataChannelOverviewListener;
    }

    public void setDataChannelEpgListener(DataChannelEpgListener dataChannelEpgListener) {
        this.dataChannelEpgListener = dataChannelEpgListener;
    }

    public void setOnlineStbListener(OnlineStbListener onlineStbListener) {
        this.onlineStbListener = onlineStbListener;
    }

    public void setEventAndRuleDataListener(EventAndRuleDataListener eventAndRuleDataListener) {
        this.eventAndRuleDataListener = eventAndRuleDataListener;
    }

    /**
     * Every forwarding method checks its listener for null first, so a call made before
     * registration, or after null was set, does nothing.
     */
    public void eventAndRuleOnDataReady() {
        if (this.eventAndRuleDataListener != null) {
            eventAndRuleDataListener.onDataReady();
        }
    }

    public void eventAndRuleOnDataChanged() {
        if (this.eventAndRuleDataListener != null) {
            eventAndRuleDataListener.onDataChanged();
        }
    }

    /**
     * The message is passed unchanged to the listener's onDataFailed.
     */
    public void eventAndRuleOnDataFailed(String message) {
        if (this.eventAndRuleDataListener != null) {
            eventAndRuleDataListener.onDataFailed(message);
        }
    }

    public void onlineStbOnDataReady() {
        if (this.onlineStbListener != null) {
            onlineStbListener.onDataReady();
        }
    }

    public void onlineStbOnDataChanged() {
        if (this.onlineStbListener != null) {
            onlineStbListener.onDataChanged();
        }
    }

    public void onlineStbOnDataFailed(String message) {
        if (this.onlineStbListener != null) {
            onlineStbListener.onDataFailed(message);
        }
    }

    /**
     * Forwards the chosen set-top box id to the online STB listener, the only notification here
     * that carries a value other than a failure message.
     */
    public void setDefaultStb(String stbId) {
        if (this.onlineStbListener != null) {
            onlineStbListener.setDefaultStb(stbId);
        }
    }

    public void epgListenerOnDataReady() {
        if (this.dataChannelEpgListener != null) {
            dataChannelEpgListener.onDataReady();
        }
    }

    public void epgListenerOnDataChanged() {
        if (this.dataChannelEpgListener != null) {
            dataChannelEpgListener.onDataChanged();
        }
    }

    public void epgListenerOnDataFailed(String message) {
        if (this.dataChannelEpgListener != null) {
            dataChannelEpgListener.onDataFailed(message);
        }
    }

    public void channelOverviewListenerOnDataReady() {
        if (this.dataChannelOverviewListener != null) {
            dataChannelOverviewListener.onDataReady();
        }
    }

    public void channelOverviewListenerOnDataChanged() {
        if (this.dataChannelOverviewListener != null) {
            dataChannelOverviewListener.onDataChanged();
        }
    }

    public void channelOverviewListenerOnDataFailed(String message) {
        if (this.dataChannelOverviewListener != null) {
            dataChannelOverviewListener.onDataFailed(message);
        }
    }

    /**
     * Device notifications, like the others, go only to whichever device listener was set last.
     */
    public void deviceListenerOnDataReady() {
        if (deviceListener != null) {
            deviceListener.onDataReady();
        }
    }

    public void deviceListenerOnDataChanged() {
        if (deviceListener != null) {
            deviceListener.onDataChanged();
        }
    }

    public void deviceListenerOnDataFailed(String message) {
        if (deviceListener != null) {
            deviceListener.onDataFailed(message);
        }
    }
}
