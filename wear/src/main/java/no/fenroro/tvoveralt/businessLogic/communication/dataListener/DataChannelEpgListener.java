package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Interface for communicating EPG information.
 */
public interface DataChannelEpgListener extends BaseDataListener {
}
