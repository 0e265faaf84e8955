/*
 * Dagger module that supplies the analytics Tracker from a Context and wraps it as the BaseTracker
 * the tracking classes inject.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import dagger.Module;
import dagger.Provides;

@Module(injects = AuthenticationTracker.class, complete = false, library = true)
public class UsageTrackingModule {
    @Provides
    Tracker provideTracker(Context context) {
        Tracker tracker = EasyTracker.getInstance(context);
        return tracker;
    }

    @Provides
    BaseTracker getTracker(Tracker tracker) {
        // With no scope annotation, each injection of BaseTracker gets a new
        // GoogleAnalyticsTracker wrapper.
        return new GoogleAnalyticsTracker(tracker);
    }
}
