package no.fenroro.tvoveralt.businessLogic.models.nativevod.event;

/**
 * Event object whose only payload is fenroroId.
 */
public class PurchaseEvent {
    public int fenroroId;
}
