package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Interface for communicating channel information.
 */
public interface DataChannelOverviewListener extends BaseDataListener {
}
