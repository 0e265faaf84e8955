package no.fenroro.tvoveralt.businessLogic.events;

/**
 * Generic event for when the device has insufficient disk space to perform a task.
 */
public class InsufficientDiskSpaceEvent {
    /**
     * Subscribers read the message field directly; it is public and mutable.
     */
    public String message;
    public InsufficientDiskSpaceEvent(String message)
    {
        this.message = message;
    }
}
