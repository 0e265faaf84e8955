/*
 * Sends download lifecycle events in the "EST Download" category through the injected BaseTracker.
 * Each method names its step in the action (start, pause, delete, resume, complete or fail). The
 * download id goes in the label, converted with String.valueOf.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;

public class DownloadTracker {
    private final BaseTracker tracker;

    @Inject
    public DownloadTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * For example, downloadInitiated(42) sends action "Start download" with label "42", and a
     * negative id keeps its minus sign.
     */
    public void downloadInitiated(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Start download", String.valueOf(downloadId)));
    }

    public void downloadPaused(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Pause download", String.valueOf(downloadId)));
    }

    public void downloadStoppedAndDeleted(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Delete download", String.valueOf(downloadId)));
    }

    public void downloadResumed(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Resume download", String.valueOf(downloadId)));
    }

    public void downloadCompleted(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Completed download", String.valueOf(downloadId)));
    }


    public void downloadFailed(int downloadId) {
        tracker.sendEvent(new Event("EST Download", "Failed download", String.valueOf(downloadId)));
    }
}
