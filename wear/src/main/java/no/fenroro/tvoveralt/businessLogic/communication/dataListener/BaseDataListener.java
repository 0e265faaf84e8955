package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Base interface for all the data listeners.
 */
public interface BaseDataListener {
    /**
     * Data is available; onDataFailed instead carries an error message.
     */
    void onDataReady();
    void onDataFailed(String errorMsg);
    void onDataChanged();
}
