package no.fenroro.tvoveralt.businessLogic.communication.dataListener;

/**
 * Interface for communicating changes in the list of rules/events.
 */
public interface EventAndRuleDataListener extends BaseDataListener {
}
