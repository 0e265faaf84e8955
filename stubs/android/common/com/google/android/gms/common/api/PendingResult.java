// Stand-in for Google Play services com.google.android.gms.common.api.PendingResult. The stand-in
// APIs do their work when called, so the result is already there: await() returns it at once, on
// any thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
