/*
 * Timber tree that receives every planted log call and produces no output for any priority or tag.
 */
package no.fenroro.tvoveralt.businessLogic.timber;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // Log output is discarded.
    }
}
