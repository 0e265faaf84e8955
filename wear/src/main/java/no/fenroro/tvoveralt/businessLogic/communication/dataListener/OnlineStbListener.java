package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Interface for communicating online stbs and the default stb.
 */
public interface OnlineStbListener extends BaseDataListener {
    /**
     * Passes the default stb as a String, besides the base callbacks.
     */
    void setDefaultStb(String defaultStb);
}
